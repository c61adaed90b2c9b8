/*
 * Runs one VoIP call at a time on Android, outgoing or incoming. It exchanges JSON commands with a
 * server through CmdImpl and drives the HbMedia engine with SDP text. Outgoing work goes out
 * through beginSendCmd; replies come back through sendCmdRsp or sendCmdEx, and server pushes
 * arrive through receiveCmd. These paths converge on setCallState, which plays or stops tones,
 * binds or unbinds the background service, saves the call log and notifies the
 * DortaNexEventHandler. Timers for callout, hangup, network checks, Bluetooth SCO retries and the
 * delayed hint run as messages on mMainHandler. Failed express calls are queued, persisted in
 * preferences and synced to the server one at a time.
 */
package com.dortanex.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.common.log.CRLog;
import com.common.log.LogReport;
import com.common.tool.AndroidTools;
import com.common.tool.AreaCodeHelper;
import com.common.tool.NetworkUtil;
import com.common.tool.NumberUtil;

import java.util.ArrayList;
import java.util.UUID;

import org.selvonix.mediatest.HbMedia;
import org.selvonix.mediatest.HbMediaContextRegistry;
import org.selvonix.mediatest.HbMediaNofity;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringCallback;

/**
 * Singleton. It takes media-engine events through HbMediaNofity and command traffic through
 * CmdImpl.CmdCallback, and keeps all call state in mCallInfo, or in mWaitingCallInfo while login
 * is pending.
 */
@SuppressLint("NewApi")
public class Call implements HbMediaNofity, CmdImpl.CmdCallback {
    private static final String TAG = "Call";
    /**
     * Message codes handled by mMainHandler.handleMessage. Each code stands for one pending timer
     * or deferred action, so removeMessages with a code cancels exactly that action.
     */
    private static final int MSG_CHECK_NETWORK_TYPE = 0;
    private static final int MSG_CALLOUT_TIMEOUT = 1;
    private static final int MSG_HANGUPRSP_TIMEOUT = 2;
    private static final int MSG_NET_DISCONNECT_TOOLONGTIME = 3;
    private static final int MSG_START_SEND_EXT_NUM = 4;
    private static final int MSG_OPEN_BT_SCO_TIMEOUT = 5;
    private static final int MSG_OPEN_BT_SCO = 6;
    private static final int MSG_PLAY_CALL_HINT = 7;

    /**
     * Milliseconds a non-dial-back callout may stay in CALLING. The timer is cancelled by the
     * first alert (callOutSuccess), by an rtpactive push, or by any state change away from
     * CALLING; otherwise calloutTimeout fails the call.
     */
    private static final int CALLOUT_TOOLONG_TIME = 5000;
    /**
     * Milliseconds the network may stay unavailable during a call before netUnavailableTooLongTime
     * hangs up with BadVoice. onNetworkTypeChanged arms the timer, and a recovered network,
     * HANGUPING, IDLE or TALKING cancel it.
     */
    private static final int NET_DISCONNECT_TOOLONG_TIME = 45*1000;
    private static Call mInstanse = null;
    /**
     * The active call. It is null when no call exists; setCallState(IDLE) and callOutFail clear
     * it, and setCallState ignores every change while it is null.
     */
    private CallInfoPri mCallInfo = null;
    /**
     * A call that has been built and has its own SDP but could not be sent because login was not
     * LS_SUCCESS. onLoginSuccess sends it, while onLoginFail, onLineOff or the callout timeout
     * fail it through callOutFail.
     */
    private CallInfoPri mWaitingCallInfo = null;
    private DortaNexService mService;
    /**
     * True while a synclocalcall command is in flight, so syncLocalCall sends at most one queue
     * entry at a time. The response handlers and both login callbacks clear it.
     */
    private boolean isSyncCallInfo = false;
    /**
     * FIFO queue of failed express calls still to report to the server. The head entry is the one
     * synced, and the queue is persisted under "vip_call_infos" after each change.
     */
    private ArrayList<VIPCallInfo> mVIPCallInfos = new ArrayList<VIPCallInfo>();
    /**
     * Only the first ';'-separated part of the stored "localcall_number" is kept. It is used to
     * build the number handed to callFail for express calls.
     */
    private String mLocalCallPrefix = "95720";// 本地呼叫号码前缀

    /**
     * Only a permanent focus loss releases focus. Transient loss and regained focus are logged and
     * otherwise ignored, so the call keeps its audio mode.
     */
    public class SVAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        private SVAudioFocusChangeListener() {}

        @Override
        public void onAudioFocusChange(int focusChange) {
            CRLog.d(TAG, "onAudioFocusChange focusChange:"+focusChange);
            switch (focusChange)
            {
                case AudioManager.AUDIOFOCUS_LOSS:
                    releaseAudioFocus();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;

                case AudioManager.AUDIOFOCUS_GAIN:
                    //获得焦点
                    break;

               default:
                   break;
            }
        }
    };

    private Context mContext = null;
    /**
     * Registered with the context in the constructor, before any HbMedia call is made.
     */
    private HbMediaContextRegistry  contextRegistry = null;
    /**
     * Becomes true only when HbMedia.Init returns 0. Until then every mediaStartCall retries Init.
     */
    private boolean    mBHBMediaInit = false;
    private AudioManager mAudioManager = null;
    private final DortaNexEventHandler mEventHandler;

    /**
     * Built with the no-argument Handler, so it runs on the looper of the thread that constructs
     * Call. Every delayed timer and every posted failure callback in this class therefore runs on
     * that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mMainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_NETWORK_TYPE:
                    checkNetworkType();
                    break;
                case MSG_CALLOUT_TIMEOUT:
                    calloutTimeout();
                    break;

                case MSG_HANGUPRSP_TIMEOUT:
                    hangupRsp("");
                    break;

                case MSG_NET_DISCONNECT_TOOLONGTIME:
                    netUnavailableTooLongTime();
                    break;
                case MSG_START_SEND_EXT_NUM:
                    sendEXTNum();
                    break;

                case MSG_PLAY_CALL_HINT:
                    // Drops any other queued hint so one delivery plays the tone once. This covers
                    // the early trigger from BTSCOReceiver as well as the original 3000 ms post.
                    mMainHandler.removeMessages(MSG_PLAY_CALL_HINT);
                    startPlayRingTone(ToneType.CALL_HINT, false);
                    break;

                case MSG_OPEN_BT_SCO_TIMEOUT:
                {
                    closeBTSCO();
                    openBTSCO();
                }
                    break;
                case MSG_OPEN_BT_SCO:
                {
                    openBTSCO();
                }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * TONE_BUTT is a sentinel. Its ordinal (3) sizes the sound arrays, and the start/stop methods
     * ignore it.
     */
    public enum ToneType
    {
        CALL_HINT,
        CALL_RINGBACK,
        HANGUP_HINT,
        TONE_BUTT
    }

    private SoundPool mSoundPool = null;
    /**
     * Both arrays are indexed by ToneType ordinal. mSoundIds holds SoundPool load ids, and
     * mPlayStreamIds holds the stream id of the tone now playing, with 0 meaning none.
     */
    private int mSoundIds[] = new int[ToneType.TONE_BUTT.ordinal()];
    private int[] mPlayStreamIds = new int[ToneType.TONE_BUTT.ordinal()];

    private Call(DortaNexEventHandler listener, Context context)
    {
        mEventHandler = listener;
        mContext = context;

        contextRegistry = new HbMediaContextRegistry();
        contextRegistry.register (mContext);

        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        setSpeakerType(SPEAKER_HEADPHONE, 0);
        watchPhoneCallState();
        watchHeadset();

        // Routes HbMedia events (OnNetVocLost, OnRecvFirstVocPkt and the others) to this instance.
        HbMedia.SetNofityHandle(this);
        initAudioRing();

        // Takes the stored value, or the built-in default when the preference is absent, and keeps
        // the part before the first ';'. For example, "111;222" gives the prefix "111"; an empty
        // stored value leaves the field default.
        String localCallNumber = PreferenceManager.getDefaultSharedPreferences(mContext).getString("localcall_number", "95720");
        if(!TextUtils.isEmpty(localCallNumber)){
            mLocalCallPrefix = localCallNumber.split(";")[0];
        }

        // Restores queued express calls from preferences so the sync can resume after a restart.
        readVIPCallInfos();
    }

    public static synchronized Call createInstance(DortaNexEventHandler listener, Context context)
    {
        if (mInstanse == null)
        {
            mInstanse = new Call(listener, context);
        }

        return mInstanse;
    }

    public static synchronized Call getInstance()
    {
        return mInstanse;
    }

    private String mackCallId()
    {
        String strID = UUID.randomUUID().toString();
        return strID;
    }

    private String getCallID()
    {
        if (mCallInfo != null) {
            return mCallInfo.callId;
        }
        else {
            return "";
        }
    }

    /**
     * Places an outgoing call inside a do/while(false): any break jumps to the failure tail, which
     * logs and posts callOutFail. It returns true when the command was sent or parked for login,
     * and false after posting the failure, which reaches the listener asynchronously. On success
     * it starts the hint tone and, except for dial-back, the callout timeout.
     */
    public boolean callout(String peerNum, boolean dialBack, String myPhoneNum, String token, String cdrSn,
                           String city, String expressNumber, String expressType, int callVer)
    {
        String originalPhone = peerNum;
        final CallInfoPri callInfo = new CallInfoPri();
        callInfo.callVer = callVer;
        String mtrunk = "";
        SVSDK_ERR_DEF errCode = SVSDK_ERR_DEF.NOERR;
        do {
            // Version-1 numbers may carry an extension after the last '-'. For example,
            // "01012345678-801" gives peerNum "01012345678" and mtrunk "801", and "a-b-c" gives
            // "a-b" and "c". Any exception keeps the number whole.
            if (callVer == 1) {
                try {
                    if (!TextUtils.isEmpty(peerNum) && peerNum.contains("-")) {
                        int index = peerNum.lastIndexOf("-");
                        peerNum = peerNum.substring(0, index);
                        mtrunk = originalPhone.substring(index + 1, originalPhone.length());
                    }
                } catch (Exception e) {
                }
            }

            // The id is created before validation so the failure callback and log carry it even
            // when validation fails.
            callInfo.callId = mackCallId();
            callInfo.peerNum = peerNum;
            callInfo.calledEXTNum = mtrunk;
            callInfo.myPhoneNum = myPhoneNum;
            callInfo.orgCalledNum = originalPhone;
            callInfo.token = token;
            callInfo.dialBack = dialBack;
            callInfo.expressNumber = expressNumber;
            callInfo.expressType = expressType;
            callInfo.cdrSn = cdrSn;
            callInfo.deviceID = DortaNex.getInstance().getDeviceID();

            String prefAreaCode = "";
            // These checks apply only to callVer 1; later versions send no number. Each failure
            // maps to its own error code and stops the pass.
            if (callVer == 1) {
                if (TextUtils.isEmpty(callInfo.peerNum)) {
                    errCode = SVSDK_ERR_DEF.REASON_NUM_FORMAT_ERR;
                    break;
                }

                if (NumberUtil.hasLegalChar(callInfo.peerNum)) {
                    errCode = SVSDK_ERR_DEF.REASON_NUM_FORMAT_ERR;
                    break;
                }

                // hasLegalDtmf returns true when the extension contains a character other than
                // 0-9, * or #. An empty extension passes, because mtrunk starts as "".
                if (hasLegalDtmf(callInfo.calledEXTNum)) {
                    errCode = SVSDK_ERR_DEF.REASON_NUM_FORMAT_ERR;
                    break;
                }

                // The limit applies after the extension is removed. A 16-digit peer number is
                // rejected with REASON_NUM_TOOLONG_ERR.
                if (callInfo.peerNum.length() > 15) {
                    errCode = SVSDK_ERR_DEF.REASON_NUM_TOOLONG_ERR;
                    break;
                }

                if (NumberUtil.isUnSupportNumber(callInfo.peerNum)) {
                    errCode = SVSDK_ERR_DEF.REASON_UNSUPPORT_NUM_ERR;
                    break;
                }

                // With no area code found, the length passed on is 0. setPrefAreaCode stores this
                // in NumberUtil before getCloudNumber runs, so the order of these calls matters.
                prefAreaCode = AreaCodeHelper.findAreaCode(city);
                int telephoneLen = 0;
                if (!TextUtils.isEmpty(prefAreaCode)) {
                    telephoneLen = AreaCodeHelper.findTelephoneLen(prefAreaCode);
                }
                NumberUtil.setPrefAreaCode(prefAreaCode, telephoneLen);

                String cloudNumber = NumberUtil.getCloudNumber(peerNum);
                String displayNumber = NumberUtil.getDisplayNumber(cloudNumber);
                boolean hasAreaCode = NumberUtil.hasAddAreaCode(peerNum, displayNumber);
                // When normalisation added an area code to the dialled number, the displayed form
                // with the area code replaces peerNum. orgCalledNum still keeps what the user
                // entered.
                if (hasAreaCode) {// 电话簿号码添加了区号
                    callInfo.peerNum = displayNumber;
                }
            }

            // Any non-IDLE call blocks a new one.
            if (mCallInfo != null && mCallInfo.callState != CALL_STATE.IDLE) {
                CRLog.w(TAG, "callout, call state is " + mCallInfo.callState);
                errCode = SVSDK_ERR_DEF.CALL_STATE_ERR;
                break;
            }

            if (!AndroidTools.isNetworkAvailable(mContext)) {
                errCode = SVSDK_ERR_DEF.NETWORK_ERR;
                CRLog.w(TAG, "callout network unreacheable NetworkInfo:"+AndroidTools.getNetworkInfo(mContext));
                break;
            }

            // Dial-back calls skip the network-type check; only plain reachability is required for
            // them.
            if (!dialBack && !NetworkUtil.networkTypeSupport(mContext, true)) {
                CRLog.w(TAG, "callout, networkTypeSupport NetworkInfo:"+AndroidTools.getNetworkInfo(mContext));
                errCode = SVSDK_ERR_DEF.NETWORK_UNSUPPORT;
                break;
            }

            // A dial-back needs the caller's own number.
            if (callVer == 1 && dialBack && TextUtils.isEmpty(myPhoneNum)) {
                CRLog.w(TAG, "callout, caller num error, myPhoneNum:"+myPhoneNum);
                errCode = SVSDK_ERR_DEF.REASON_CALLER_NUM_ERR;
                break;
            }

            // Login.appWakeUp() must return true before any media or command work starts.
            if (!Login.getInstance().appWakeUp()) {
                CRLog.w(TAG, "callout, login state not success!");
                errCode = SVSDK_ERR_DEF.LOGIN_STATE_ERR;
                break;
            }

            String warningStr = null;
            // A city that yields no area code only raises a posted "CityNotFind" warning; the call
            // goes ahead without a prefix.
            if (callVer == 1 && !TextUtils.isEmpty(city)) {
                if (TextUtils.isEmpty(prefAreaCode)) {
                    CRLog.w(TAG, "callout, city:"+city +" not find!");
                    warningStr = "CityNotFind";
                }
                if (!TextUtils.isEmpty(warningStr)) {
                    final String warning = warningStr;
                    mMainHandler.post(new Runnable() {
                        public void run() {
                            mEventHandler.warning(warning);
                        }
                    });
                }
            }

            // Starting the engine with an empty SDP makes it produce the local offer read by
            // GetCallSDP. For dial-back only that text is kept and the engine call is stopped
            // again.
            mediaStartCall("");
            HbMedia.SetInputMute(false);
            HbMedia.SetOutputMute(false);
            String sdp = HbMedia.GetCallSDP();
            if (callInfo.dialBack) {
                HbMedia.StopCall();
            }

            // An empty local SDP is reported as REASON_VOICE_PERMISSION_ERR. checkVoicePermission
            // only logs the permission state here.
            if (TextUtils.isEmpty(sdp)) {
                errCode = SVSDK_ERR_DEF.REASON_VOICE_PERMISSION_ERR;
                checkVoicePermission();
                break;
            }
            callInfo.ownSdp = sdp;

            // Without LS_SUCCESS the call is parked, yet the method still plays the hint and arms
            // the 5 s timeout. If login does not finish in time, calloutTimeout fails the parked
            // call through callOutFail.
            if (Login.getInstance().getLoginState() != Login.LoginState.LS_SUCCESS) {
                mWaitingCallInfo = callInfo;
            }
            else if (!callout(callInfo)){
                errCode = SVSDK_ERR_DEF.DATA_ERR;
                break;
            }

            mMainHandler.removeMessages(MSG_PLAY_CALL_HINT);
            // On a Bluetooth route the hint is delayed 3000 ms to give SCO time to come up.
            // BTSCOReceiver fires it early once SCO connects.
            if (mSpeakType == SPEAKER_HEADSET_BT) {
                mMainHandler.sendEmptyMessageDelayed(MSG_PLAY_CALL_HINT, 3000);
            }
            else {
                startPlayRingTone(ToneType.CALL_HINT, false);
            }

            if (!dialBack) {
                mMainHandler.sendEmptyMessageDelayed(MSG_CALLOUT_TIMEOUT, CALLOUT_TOOLONG_TIME);
            }

            return true;

        } while (false);

        // Failure tail. callOutFail is posted with this local callInfo rather than mCallInfo, so
        // the listener receives the details of the rejected attempt.
        logCallInfo(callInfo);

        final SVSDK_ERR_DEF err = errCode;
        mMainHandler.post(new Runnable() {
            public void run() {
                callOutFail(err, callInfo);
            }
        });

        return false;
    }

    private void logCallInfo(CallInfoPri callInfo)
    {
        if(callInfo.callVer > 1){
            CRLog.i(TAG, String.format("callout2 callId:%s cdrSn:%s expressType:%s NetworkInfo:%s", callInfo.callId, callInfo.cdrSn, callInfo.expressType, AndroidTools.getNetworkInfo(mContext)));
        } else {
            CRLog.i(TAG, String.format("callout callId:%s orgCalledNum:%s calledNum:%s calledEXTNum:%s callerNum:%s dialBack:%s expressNumber:%s expressType:%s NetworkInfo:%s",
                    callInfo.callId, callInfo.orgCalledNum, callInfo.peerNum, callInfo.calledEXTNum, callInfo.myPhoneNum,   callInfo.dialBack?"true":"false",  callInfo.expressNumber, callInfo.expressType, AndroidTools.getNetworkInfo(mContext)));
        }
    }

    // 含有非DTMF字符时返回true
    private boolean hasLegalDtmf(String dtmf){
        // A null argument throws here. For example, "12*#" returns false and "12a" returns true;
        // sendDtmf and callout both treat true as invalid input.
        int len = dtmf.length();
        for(int i=0; i<len; i++){
            char dt = dtmf.charAt(i);
            if(!(dt >= '0' && dt <= '9' || dt == '*' || dt == '#')){
                return true;
            }
        }
        return false;
    }

    /**
     * Builds and sends the callout command. Version above 1 sends callout2 with no number fields.
     * The key passed to beginSendCmd is callout for both versions, and sendCmdRsp/sendCmdEx route
     * callout and callout2 to the same handlers. Any exception returns false, which callers report
     * as DATA_ERR.
     */
    private boolean callout(final CallInfoPri callInfo) {

        try {
            logCallInfo(callInfo);

            JSONObject callOutJson = new JSONObject();

            MODULE_DEF moduleDef = MODULE_DEF.call;
            callOutJson.put("module", moduleDef.toString());

            if(callInfo.callVer > 1){
                callOutJson.put("cmd", CMD_DEF.callout2.toString());
            } else {
                callOutJson.put("cmd", CMD_DEF.callout.toString());

                callOutJson.put("called_num", callInfo.peerNum);
                callOutJson.put("original_called_num", callInfo.orgCalledNum);
                callOutJson.put("caller_num", callInfo.myPhoneNum);
                callOutJson.put("token", callInfo.token);
                callOutJson.put("is_callback", callInfo.dialBack ? 1 : 0);
                callOutJson.put("express_num", callInfo.expressNumber);
            }

            callOutJson.put("sdp", callInfo.ownSdp);
            callOutJson.put("callID", callInfo.callId);
            callOutJson.put("deviceId", callInfo.deviceID);
            callOutJson.put("cdrSn", callInfo.cdrSn);
            callOutJson.put("express_type", callInfo.expressType);

            callOutJson.put("app_bundle_id", mContext.getPackageName());

            callOutJson.put("sessionID", Login.getInstance().getSessionId());

            String strCmd = callOutJson.toString();
            CmdImpl.getInstanse().beginSendCmd(moduleDef, CMD_DEF.callout, strCmd);

            // hasCallRsp stays false until the first alert runs callOutSuccess. mCallInfo must be
            // assigned before setCallState, which ignores changes while mCallInfo is null.
            callInfo.hasCallRsp = false;
            mCallInfo = callInfo;

            // 设置呼叫状态和本地呼叫状态
            setCallState(CALL_STATE.CALLING);
            // CALLOUT_FAIL is the value saveCallLog records if nothing upgrades it. calloutRsp
            // upgrades it to CALLOUT_NO_RESPONSE and a peer accept to CALLOUT_TALKING.
            setLocalCallState(LOCAL_CALL_STATE.CALLOUT_FAIL);


            return true;
        }
        catch (Exception e)
        {
            CRLog.w(TAG, "callout ex:" + AndroidTools.getExceptionToString(e));
            return false;
        }
    }

    /**
     * Reply to callout or callout2. Only CALLING acts on it. IDLE and HANGUPING ignore a late
     * reply, and RINGING, CALLRINGING or TALKING fail the call with UNKNOWN_ERR.
     */
    private void calloutRsp(String params) {

        CALL_STATE callState = getCallState();
        if (callState == null) {
            return;
        }
        switch (callState)
        {
            case CALLING:
            {
                SVSDK_ERR_DEF errCode = SVSDK_ERR_DEF.NOERR;
                String sdp = null;
                try {
                    // The sdp field is optional; only unparsable JSON is an error.
                    JSONObject jNormsgRepRsp = new JSONObject(params);
                    if(jNormsgRepRsp.has("sdp"))
                    {
                        sdp = jNormsgRepRsp.getString("sdp");
                    }

                } catch (Exception expJson) {
                    errCode = SVSDK_ERR_DEF.RSP_DATA_ERR;
                }

                if (errCode == SVSDK_ERR_DEF.NOERR )
                {
                    // For dial-back the reply itself counts as success. Otherwise the answer SDP
                    // goes to the engine through callConnected, and the log state moves to
                    // CALLOUT_NO_RESPONSE.
                    if (mCallInfo != null && mCallInfo.dialBack) // 回拨状态
                    {
                        if (mEventHandler != null)
                        {
                            mEventHandler.callSuccess(mCallInfo);
                        }
                    }
                    else
                    {
                        callConnected(sdp);
                        setLocalCallState(LOCAL_CALL_STATE.CALLOUT_NO_RESPONSE);
                    }
                }
                else
                {
                    callOutFail(errCode);
                }
                break;

            }
            case IDLE:
            case HANGUPING: // 主动挂机
                break;

            default:
            {
                CRLog.w(TAG, "calloutRsp error callstate:" + callState);
                callOutFail(SVSDK_ERR_DEF.UNKNOWN_ERR);
            }
            break;
        }
    }

    /**
     * Runs on the first alert of an outgoing call. mCallInfo must be non-null. It cancels the
     * callout timeout, forgets any parked call and stops the hint tone before telling the
     * listener.
     */
    private void callOutSuccess()
    {
        CRLog.i(TAG, "callOutSuccess");
        mMainHandler.removeMessages(MSG_CALLOUT_TIMEOUT);

        mWaitingCallInfo = null;
        mCallInfo.hasCallRsp = true;
        stopPlayRingTone(ToneType.CALL_HINT);

        if (mEventHandler != null)
        {
            mEventHandler.callSuccess(mCallInfo);
        }
    }

    private String getReason(String params)
    {
        String reason;
        try {
            reason = new JSONObject(params).getString("reason");
        } catch (Exception e) {
            e.printStackTrace();
            reason = null;
        }
        return reason;
    }

    private void callOutFail(SVSDK_ERR_DEF err, String params)
    {
        if (err != SVSDK_ERR_DEF.NOERR) {
            callOutFail(err);
            return;
        }

        String reason = getReason(params);
        if (TextUtils.isEmpty(reason)) {
            callOutFail(SVSDK_ERR_DEF.RSP_DATA_ERR);
            return;
        }

        CallResult result = coverToCallResult(reason);
        if (result == null) {
            callOutFail(SVSDK_ERR_DEF.UNKNOWN_ERR);
            return;
        }
        callOutFail(SVSDK_ERR_DEF.valueOf(result.value()));
    }

    private void callOutFail(SVSDK_ERR_DEF err)
    {
        CallInfoPri callInfo = null;
        if (mCallInfo != null) {
            callInfo = mCallInfo;
        }
        else if (mWaitingCallInfo != null) {
            callInfo = mWaitingCallInfo;
        }
        callOutFail(err, callInfo);
    }

    /**
     * Ends a failed callout and works out the number passed to callFail. Version above 1 gets the
     * bare prefix for express types "1"/"2", except for the three listed errors. Version 1 gets
     * "prefix,,peer" for express calls, which are also queued for sync, and the plain peer number
     * otherwise.
     */
    private void callOutFail(SVSDK_ERR_DEF err, CallInfoPri callInfo)
    {
        mMainHandler.removeMessages(MSG_CALLOUT_TIMEOUT);

        if(callInfo == null){
            return;
        }
        String localCallNumber = null;

        StringBuffer logBuffer = new StringBuffer("callOutFail:");
        logBuffer.append(err);
        if(callInfo.callVer > 1){
            if(callInfo != null
                    && err != SVSDK_ERR_DEF.ERR_CARRIER_ERROR
                    && err != SVSDK_ERR_DEF.REASON_CALLED_NUM_ERR
                    && err != SVSDK_ERR_DEF.REASON_VOICE_PERMISSION_ERR
                    && ("1".equals(callInfo.expressType) || "2".equals(callInfo.expressType))){
                localCallNumber = mLocalCallPrefix;
            }
        }
        else {
            if (!(callInfo == null || TextUtils.isEmpty(callInfo.peerNum) || err == SVSDK_ERR_DEF.REASON_CALLED_NUM_ERR))
            {
                if (("1".equals(callInfo.expressType) || "2".equals(callInfo.expressType)))
                {
                    // With prefix "P" and peer "123" the result is "P,,123"; the two commas are
                    // literal.
                    localCallNumber = String.format("%s,,%s", mLocalCallPrefix, callInfo.peerNum).trim();

                    VIPCallInfo vipCallInfo = new VIPCallInfo(Login.getInstance().getSDKUserID(), callInfo);
                    // Duplicates are found with VIPCallInfo's equals. Only a new entry is saved
                    // and triggers a sync.
                    if(!mVIPCallInfos.contains(vipCallInfo)){
                        mVIPCallInfos.add(vipCallInfo);
                        saveVIPCallInfos();
                        syncLocalCall();
                    } else {
                        logBuffer.append(" duplicate express,");
                    }
                }
                else
                {
                    localCallNumber = callInfo.peerNum;
                }
            }
        }

        logBuffer.append(" localCallNumber:");
        logBuffer.append(localCallNumber);
        logBuffer.append(" localCallSize:");
        logBuffer.append(mVIPCallInfos.size());
        logBuffer.append(" NetworkInfo:");
        logBuffer.append(AndroidTools.getNetworkInfo(mContext));
        CRLog.i(TAG, logBuffer.toString());

        // mediaStopCall runs first so audio is released before the listener hears of the failure.
        // setCallState(IDLE) saves the log and clears mCallInfo. The explicit clears below cover
        // the parked case, where setCallState does nothing.
        mediaStopCall();
        setCallState(CALL_STATE.IDLE);
        stopPlayRingTone(ToneType.CALL_HINT);

        if (mEventHandler != null)
        {
            mEventHandler.callFail(err, localCallNumber);
        }

        mWaitingCallInfo = null;
        mCallInfo = null;
    }

    private void calloutTimeout()
    {
        if(mWaitingCallInfo != null){
            logCallInfo(mWaitingCallInfo);
        }
        CRLog.w(TAG, "calloutTimeout");
        String callID = getCallID();
        callOutFail(SVSDK_ERR_DEF.NETWORK_ERR);
        hangupCall(callID, CallResult.NoAnswer);
    }

    public void hangupCall()
    {
        hangupCall(getCallID(), CallResult.Normal);
    }

    /**
     * HANGUPING and media teardown happen locally before the release is sent.
     * MSG_HANGUPRSP_TIMEOUT, 100 ms later, runs hangupRsp(""), so the call ends locally even
     * without a server reply; a real reply cancels the timer first.
     */
    private void hangupCall(String callID, CallResult reason)
    {
        if(TextUtils.isEmpty(callID)){
            return;
        }

        CRLog.i(TAG, "hangupcall callID:"+callID+" reason:"+reason);

        // Hanging up a ringing incoming call records it as rejected instead of missed.
        if (getCallState() == CALL_STATE.RINGING) {
            setLocalCallState(LOCAL_CALL_STATE.CALLIN_REJECTED);
        }

        // 设置呼叫状态和本地呼叫状态
        setCallState(CALL_STATE.HANGUPING);
        stopPlayRingTone(ToneType.CALL_HINT);
        mediaStopCall();

        SVSDK_ERR_DEF errCode = SVSDK_ERR_DEF.NOERR;
        do {
            // If login cannot be restored, hangupFail is posted; it still tears the call down and
            // reports hangupSuccess.
            if (!Login.getInstance().checkLoginStateAndTryRelogin()) {
                CRLog.i(TAG, "hangup Fail loginstate null");
                errCode = SVSDK_ERR_DEF.LOGIN_STATE_ERR;
                break;
            }

            if(TextUtils.isEmpty(callID)){
                errCode = SVSDK_ERR_DEF.CALL_STATE_ERR;
                break;
            }

            try
            {
                JSONObject jsonRequestCmd = new JSONObject();

                MODULE_DEF moduleDef = MODULE_DEF.call;
                jsonRequestCmd.put("module", moduleDef.toString());
                CMD_DEF callcmd = CMD_DEF.release;
                jsonRequestCmd.put("cmd", callcmd.toString());

                jsonRequestCmd.put("reason", reason.toString());
                jsonRequestCmd.put("callID", callID);
                jsonRequestCmd.put("sessionID", Login.getInstance().getSessionId());

                String strCmd = jsonRequestCmd.toString();
                CmdImpl.getInstanse().beginSendCmd(moduleDef, callcmd, strCmd);

                mMainHandler.sendEmptyMessageDelayed(MSG_HANGUPRSP_TIMEOUT, 100);

            } catch (JSONException e) {
                CRLog.w(TAG, "hangupCall ex:"+e.getMessage());
                errCode = SVSDK_ERR_DEF.DATA_ERR;
                break;
            }
        } while (false);

        if (errCode == SVSDK_ERR_DEF.NOERR) {
            return;
        }

        final SVSDK_ERR_DEF err = errCode;
        mMainHandler.post(new Runnable() {
            public void run() {
                hangupFail(err);
            }
        });
    }

    /**
     * Same teardown as hangupRsp: the listener receives hangupSuccess and notifyCallRelease even
     * though the release failed, so the UI leaves the call.
     */
    private void hangupFail(SVSDK_ERR_DEF err)
    {
        mMainHandler.removeMessages(MSG_HANGUPRSP_TIMEOUT);
        if (mCallInfo == null)
        {
            return;
        }

        CRLog.i(TAG, "hangupFail :"+err);

        if (getCallState() == CALL_STATE.RINGING) {
            setLocalCallState(LOCAL_CALL_STATE.CALLIN_REJECTED);
        }

        mediaStopCall();
        setCallState(CALL_STATE.IDLE);

        if (mEventHandler != null)
        {
            mEventHandler.hangupSuccess();
            mEventHandler.notifyCallRelease();
        }
    }

    private void hangupRsp(String params) {

        mMainHandler.removeMessages(MSG_HANGUPRSP_TIMEOUT);
        if (mCallInfo == null)
        {
            return;
        }

        CRLog.i(TAG, "hangupRsp");
        if (getCallState() == CALL_STATE.RINGING) {
            setLocalCallState(LOCAL_CALL_STATE.CALLIN_REJECTED);
        }

        mediaStopCall();
        setCallState(CALL_STATE.IDLE);

        if (mEventHandler != null)
        {
            mEventHandler.hangupSuccess();
            mEventHandler.notifyCallRelease();
        }
    }

    /**
     * Answers the ringing call. mCallInfo must be non-null because its peerSdp is used at once.
     * Media and TALKING are set before the accept command is sent, and acceptCallFail only
     * notifies the listener without reverting the state.
     */
    public void acceptCall() {
        SVSDK_ERR_DEF errCode = SVSDK_ERR_DEF.NOERR;
        if (!Login.getInstance().checkLoginStateAndTryRelogin()){
            CRLog.i(TAG, "acceptCall Fail loginstate null");
            errCode = SVSDK_ERR_DEF.LOGIN_STATE_ERR;
            mMainHandler.post(new Runnable() {
                public void run() {
                    acceptCallFail(SVSDK_ERR_DEF.LOGIN_STATE_ERR);
                }
            });
            return;
        }

        HbMedia.ModifyCall(mCallInfo.peerSdp);
        setCallState(CALL_STATE.TALKING);

        try
        {
            JSONObject jsonRequestCmd = new JSONObject();

            MODULE_DEF moduleDef = MODULE_DEF.call;
            jsonRequestCmd.put("module", moduleDef.toString());
            CMD_DEF callcmd = CMD_DEF.accept;
            jsonRequestCmd.put("cmd", callcmd.toString());
            jsonRequestCmd.put("callID", mCallInfo.callId);
            jsonRequestCmd.put("sessionID", Login.getInstance().getSessionId());

            String strCmd = jsonRequestCmd.toString();
            CmdImpl.getInstanse().beginSendCmd(moduleDef, callcmd, strCmd );
        } catch (JSONException e) {
            errCode = SVSDK_ERR_DEF.DATA_ERR;
            CRLog.w(TAG, "acceptCall ex:" + e.getMessage());
        }

        if (errCode == SVSDK_ERR_DEF.NOERR) {
            return;
        }

        final SVSDK_ERR_DEF err = errCode;
        mMainHandler.post(new Runnable() {
            public void run() {
                acceptCallFail(err);
            }
        });

    }

    private void acceptCallFail(SVSDK_ERR_DEF err)
    {
        CRLog.i(TAG, "acceptCallFail :" + err);
        if (mEventHandler != null)
        {
            mEventHandler.acceptFail(err);
        }
    }

    private void acceptCallRsp(String params) {

        // Applies the peer SDP again and marks the log state CALLIN_TALKING. setCallState is a
        // no-op if acceptCall already set TALKING.
        HbMedia.ModifyCall(mCallInfo.peerSdp);
        setLocalCallState(LOCAL_CALL_STATE.CALLIN_TALKING);
        setCallState(CALL_STATE.TALKING);

        if (mEventHandler != null) {
            mEventHandler.acceptSuccess();
        }
    }

    /**
     * Handles an incoming-call push and always answers it. Fail means bad params or no local SDP,
     * Busy means the cellular line or this app is in use, and Offline means login could not be
     * restored. Only Normal adopts the call: ringback plays, the state becomes RINGING, and an
     * alert goes back to the server.
     */
    private void notifyCallIn(final StringCallback back, String params)
    {
        CallInfoPri callInfo = decodeCallInfo(params);
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        CALL_STATE curCallState = getCallState();
        int pstnCallState = tm.getCallState();
        CallResult errReason = CallResult.Normal;
        if (callInfo == null)
        {
            errReason = CallResult.Fail;
        }
        else if( pstnCallState != TelephonyManager.CALL_STATE_IDLE)//移动电话中
        {
            errReason = CallResult.Busy;
        }
        else if (curCallState != CALL_STATE.IDLE)//本应用通话中
        {
            errReason = CallResult.Busy;
        }
        else
        {
            if(!Login.getInstance().checkLoginStateAndTryRelogin()){
                errReason = CallResult.Offline;
            }
            else
            {
                CRLog.i(TAG, "notifyCallIn sdp:"+callInfo.peerSdp);
                // The local answer SDP is produced the same way as for callout. Media is stopped
                // again if no SDP comes back.
                mediaStartCall("");
                callInfo.ownSdp = HbMedia.GetCallSDP();
                if (TextUtils.isEmpty(callInfo.ownSdp))
                {
                    errReason = CallResult.Fail;
                    mediaStopCall();
                }
            }
        }

        try
        {
            JSONObject jsonRequestCmd = new JSONObject();
            jsonRequestCmd.put("sessionID", Login.getInstance().getSessionId());
            jsonRequestCmd.put("sdp", callInfo == null ? null : callInfo.ownSdp);
            // Result 0 only for Normal, otherwise -1; the reason is the enum name, for example
            // "Busy".
            jsonRequestCmd.put("result", errReason == CallResult.Normal ? 0 : -1);
            jsonRequestCmd.put("reason", errReason.toString());
            CmdImpl.getInstanse().responseCmd(back, jsonRequestCmd.toString());

        } catch (Exception e) {
            CRLog.e(TAG, e);
        }

        if(errReason == CallResult.Normal)
        {
            // mCallInfo must be set before setCallState, which ignores changes while no call
            // exists.
            mCallInfo = callInfo;

            // Loops until setCallState leaves RINGING or CALLRINGING, which stops CALL_RINGBACK.
            startPlayRingTone(ToneType.CALL_RINGBACK, true);
            if (mEventHandler != null)
            {
                mEventHandler.notifyCallin(callInfo);
            }

            setCallState(CALL_STATE.RINGING);
            // CALLIN_MISSED is the log state if the call ends unanswered. Accept changes it to
            // CALLIN_TALKING and hangup to CALLIN_REJECTED.
            setLocalCallState(LOCAL_CALL_STATE.CALLIN_MISSED);
            callAlert(callInfo);
        }
        else
        {
            CRLog.w(TAG,"notifyCallIn respense fail, reason:"+errReason);
        }

    }

    /**
     * The far end answered an outgoing call. The push id must contain the local id (substring
     * match), with NotFound when no local call exists and Fail on a mismatch or missing id. With
     * is_acall > 0 only the acknowledgement is sent. Otherwise the call becomes TALKING and any
     * extension digits are sent 2 s later.
     */
    private void notifyCallAccept(final StringCallback back, String params)
    {
        String callID = null;
        boolean isACall;
        try {
            JSONObject jNormsgRepRsp = new JSONObject(params);
            callID = jNormsgRepRsp.getString("callID");
            isACall = jNormsgRepRsp.has("is_acall") && jNormsgRepRsp.getInt("is_acall") > 0;
        } catch (Exception expJson) {
            CRLog.w(TAG, "notifyCallAccept para error:" + params);
            isACall = false;
        }

        String localCallID = getCallID();
        if (getCallState() == CALL_STATE.IDLE || TextUtils.isEmpty(localCallID)) {
            CRLog.i(TAG, "notifyCallAccept local has no call, callID:" + callID);
            responseCmd(back, CallResult.NotFound);
            return;
        }

        if (TextUtils.isEmpty(callID)) {
            CRLog.w(TAG, "notifyCallAccept para no callID:" + params);
            responseCmd(back, CallResult.Fail);
            return;
        }

        if (!callID.contains(localCallID)) {
            CRLog.w(TAG, "notifyCallAccept nomatch callID:" + callID + " localCallID:" + localCallID);
            responseCmd(back, CallResult.Fail);
            return;
        }

        responseCmd(back, CallResult.Normal);
        CRLog.d(TAG, "notifyCallAccept callID:" + callID);
        if (isACall) {
            return;
        }

        setCallState(CALL_STATE.TALKING);
        if (mEventHandler != null) {
            mEventHandler.notifyPeerAccept();
            try {
                // Guards the mCallInfo dereference; the 2000 ms delay lets the answered line
                // settle before sendEXTNum dials the digits.
                if (!TextUtils.isEmpty(mCallInfo.calledEXTNum)) {
                    mMainHandler.sendEmptyMessageDelayed(MSG_START_SEND_EXT_NUM, 2000);
                }
            } catch (Exception ignored) {
            }
        }
        setLocalCallState(LOCAL_CALL_STATE.CALLOUT_TALKING);
    }

    /**
     * The far end is ringing. For dial-back it is only acknowledged. The first alert while CALLING
     * runs callOutSuccess. is_acall moves to CALLRINGING without media. Otherwise a CALLING call
     * takes any SDP, moves to CALLRINGING and plays local ringback unless early_media > 0.
     */
    private void notifyCallAlert(final StringCallback back, String params)
    {
        String callID = null;
        String sdp = null;
        boolean isACall = false;
        boolean earlyMedia = false;
        try {
            JSONObject jNormsgRepRsp = new JSONObject(params);
            callID = jNormsgRepRsp.getString("callID");
            if (jNormsgRepRsp.has("sdp")) {
                sdp = jNormsgRepRsp.getString("sdp");
            }
            isACall = jNormsgRepRsp.has("is_acall") && jNormsgRepRsp.getInt("is_acall") > 0;
            earlyMedia = jNormsgRepRsp.has("early_media") && jNormsgRepRsp.getInt("early_media") > 0;
        } catch (Exception expJson) {
            CRLog.w(TAG, "notifyCallAlert para error:" + params);
        }

        String localCallID = getCallID();
        if (getCallState() == CALL_STATE.IDLE || TextUtils.isEmpty(localCallID)) {
            CRLog.i(TAG, "notifyCallAlert local has no call, callID:" + callID);
            responseCmd(back, CallResult.NotFound);
            return;
        }

        if (TextUtils.isEmpty(callID)) {
            CRLog.w(TAG, "notifyCallAlert para no callID:" + params);
            responseCmd(back, CallResult.Fail);
            return;
        }

        if (!callID.contains(localCallID)) {
            CRLog.w(TAG, "notifyCallAlert nomatch callID:" + callID + " localCallID:" + localCallID);
            responseCmd(back, CallResult.Fail);
            return;
        }

        responseCmd(back, CallResult.Normal);
        if (mCallInfo != null && mCallInfo.dialBack) {
            return;
        }

        // The state is read after the acknowledgement but before callOutSuccess. callOutSuccess
        // does not change the state, so the CALLING branch below still applies.
        CALL_STATE callState = getCallState();
        if (callState == CALL_STATE.CALLING && mCallInfo != null && !mCallInfo.hasCallRsp) {
            callOutSuccess();
        }

        if (isACall) {
            setCallState(CALL_STATE.CALLRINGING);
            return;
        }

        if (callState == CALL_STATE.CALLING) {
            if (!TextUtils.isEmpty(sdp)) {
                callConnected(sdp);
            }
            setCallState(CALL_STATE.CALLRINGING);
            // 有早期媒体时不播放本地回铃音
            if (!earlyMedia) {
                startPlayRingTone(ToneType.CALL_RINGBACK, true);
            }
        } else {
            CRLog.w(TAG, "notifyPeerAlert local callstate:" + callState);
        }
    }

    /**
     * The far end or the server released the call. It is acknowledged as Normal even when there is
     * no local call or the call is already hanging up, and Fail only on a missing or mismatched
     * id. A release while an outgoing non-dial-back call is still CALLING becomes a callout
     * failure; any other release returns to IDLE.
     */
    private void notifyCallRelease(final StringCallback back, String params)
    {
        String rspDesc = "";
        String callID = null;
        int rspCode = -1;
        String reason = null;
        try {
            JSONObject jNormsgRepRsp = new JSONObject(params);
            reason = jNormsgRepRsp.getString("reason");
            callID = jNormsgRepRsp.getString("callID");
            if (jNormsgRepRsp.has("RspCode")) {
                rspCode = jNormsgRepRsp.getInt("RspCode");
            }
            if (jNormsgRepRsp.has("RspDesc")) {
                rspDesc = jNormsgRepRsp.getString("RspDesc");
            }
        } catch (Exception expJson) {
            CRLog.w(TAG, "notifyPeerRelease para error:" + params);
        }

        String localCallID = getCallID();
        CALL_STATE callState = getCallState();
        if (mCallInfo == null || callState == CALL_STATE.IDLE || callState == CALL_STATE.HANGUPING
                || TextUtils.isEmpty(localCallID)) {
            CRLog.i(TAG, "notifyPeerRelease local localCallState:" + callState + " localCallID:" + localCallID + " callID:" + callID);
            responseCmd(back, CallResult.Normal);
            return;
        }

        if (TextUtils.isEmpty(callID)) {
            CRLog.w(TAG, "notifyPeerRelease para no callID:" + params);
            responseCmd(back, CallResult.Fail);
            return;
        }

        if (!callID.contains(localCallID)) {
            CRLog.w(TAG, "notifyPeerRelease nomatch callID:" + callID + " localCallID:" + localCallID);
            responseCmd(back, CallResult.Fail);
            return;
        }

        responseCmd(back, CallResult.Normal);
        // Any hint or ringback is stopped before the hangup tone so the tones do not overlap;
        // media is stopped after the tone starts.
        stopPlayRingTone(ToneType.CALL_HINT);
        stopPlayRingTone(ToneType.CALL_RINGBACK);
        if (callState != CALL_STATE.HANGUPING) {
            startPlayRingTone(ToneType.HANGUP_HINT, false);
        }
        mediaStopCall();
        CRLog.i(TAG, "notifyPeerRelease callID:" + callID + " reason:" + reason + " authRspDesc:" + rspDesc);

        if (!mCallInfo.dialBack && callState == CALL_STATE.CALLING) {
            // coverToCallResult falls back to Fail, so this yields a value even for an unknown
            // reason. "AuthFail" uses RspCode instead, and becomes REASON_AUTH_FAIL when RspCode
            // maps to UNKNOWN_ERR or NOERR, for example when it is absent (-1).
            SVSDK_ERR_DEF err = SVSDK_ERR_DEF.valueOf(coverToCallResult(reason).value());
            if ("AuthFail".equals(reason)) {
                err = SVSDK_ERR_DEF.valueOf(rspCode);
                if (err == SVSDK_ERR_DEF.UNKNOWN_ERR || err == SVSDK_ERR_DEF.NOERR) {
                    err = SVSDK_ERR_DEF.REASON_AUTH_FAIL;
                }
            }
            if (mEventHandler != null) {
                callOutFail(err);
            }
        } else {
            setCallState(CALL_STATE.IDLE);
            if (mEventHandler != null) {
                mEventHandler.notifyCallRelease();
            }
        }
    }

    /**
     * The media path is active and the push carries the peer SDP, which is required. If no alert
     * came before it, the callout timeout is cancelled here. The SDP goes to the engine only while
     * CALLING.
     */
    private void notifyRTPActive(final StringCallback back, String params)
    {
        String sdp = null;
        String callID = null;
        try {
            JSONObject jNormsgRepRsp = new JSONObject(params);
            callID = jNormsgRepRsp.getString("callID");
            if (jNormsgRepRsp.has("sdp")) {
                sdp = jNormsgRepRsp.getString("sdp");
            }
        } catch (Exception expJson) {
            CRLog.w(TAG, "notifyRTPActive para error:" + params);
        }

        String localCallID = getCallID();
        if (getCallState() == CALL_STATE.IDLE || TextUtils.isEmpty(localCallID)) {
            CRLog.i(TAG, "notifyRTPActive local has no call, callID:" + callID);
            responseCmd(back, CallResult.NotFound);
            return;
        }

        if (TextUtils.isEmpty(callID)) {
            CRLog.w(TAG, "notifyRTPActive para no callID:" + params);
            responseCmd(back, CallResult.Fail);
            return;
        }

        if (TextUtils.isEmpty(sdp)) {
            CRLog.w(TAG, "notifyRTPActive para no sdp:" + params);
            responseCmd(back, CallResult.Fail);
            return;
        }

        if (!callID.contains(localCallID)) {
            CRLog.w(TAG, "notifyRTPActive nomatch callID:" + callID + " localCallID:" + localCallID);
            responseCmd(back, CallResult.Fail);
            return;
        }

        responseCmd(back, CallResult.Normal);

        CALL_STATE callState = getCallState();
        if (callState == CALL_STATE.CALLING && mCallInfo != null && !mCallInfo.hasCallRsp) {
            mMainHandler.removeMessages(MSG_CALLOUT_TIMEOUT);
        }

        if (callState == CALL_STATE.CALLING) {
            CRLog.i(TAG, "notifyRTPActive callID:" + callID);
            if (!TextUtils.isEmpty(sdp)) {
                callConnected(sdp);
            } else {
                CRLog.w(TAG, "notifyRTPActive sdp is empty");
            }
        } else {
            CRLog.w(TAG, "notifyRTPActive local callstate error:" + callState);
        }
    }

    /**
     * Tells the server the callee device is ringing; a JSON failure is only logged.
     */
    private void callAlert(CallInfo callInfo) {
        try {
            JSONObject alertCmd = new JSONObject();

            MODULE_DEF moduleDef = MODULE_DEF.call;
            alertCmd.put("module", moduleDef.toString());
            CMD_DEF alert = CMD_DEF.alert;
            alertCmd.put("cmd", alert.toString());

            alertCmd.put("callID", callInfo.callId);
            alertCmd.put("sessionID", Login.getInstance().getSessionId());

            String data = alertCmd.toString();
            CmdImpl.getInstanse().beginSendCmd(moduleDef, alert, data);
        }
        catch (JSONException e) {
            CRLog.w(TAG, "callAlert ex:" + e.getMessage());
        }
    }

    private CallInfoPri decodeCallInfo(String params)
    {
        try {
            JSONObject jNormsgRepRsp = new JSONObject(params);

            CallInfoPri callInfo = new CallInfoPri();

            callInfo.peerNum = NumberUtil.getDisplayNumber(jNormsgRepRsp.getString("caller_num"));
            callInfo.peerSdp = jNormsgRepRsp.getString("sdp");
            callInfo.callId = jNormsgRepRsp.getString("callID");

            CRLog.i(TAG, "decodeCallinReq:caller_num:" + callInfo.peerNum  + "sdp" + callInfo.peerSdp + "callID" + callInfo.callId + " mnumber:" + callInfo.peerNum);

            return callInfo;

        } catch (Exception expJson) {
            CRLog.w(TAG, "decodeCallInfo para error:"+params);
            return null;
        }
    }

    private void responseCmd(StringCallback back, CallResult result)
    {
        try {
            JSONObject jsonResponse = new JSONObject();
            jsonResponse.put("sessionID", Login.getInstance().getSessionId());
            if (result == CallResult.Normal) {
                jsonResponse.put("result", 0);
            } else {
                jsonResponse.put("result", -1);
            }
            jsonResponse.put("reason", result.toString());
            CmdImpl.getInstanse().responseCmd(back, jsonResponse.toString());
        } catch (Exception e) {
            CRLog.d(TAG, "responseCmd ex:" + e.getMessage());
        }
    }

    private void callConnected(String peerSdp) {
        // Empty SDP and SDP equal to the stored one are ignored. Callout replies, alerts and
        // rtpactive can all carry the same SDP, so this keeps the engine from being modified
        // again. Dial-back calls only record the SDP.
        if (TextUtils.isEmpty(peerSdp)) {
            return;
        }

        if (mCallInfo != null && !peerSdp.equals(mCallInfo.peerSdp))
        {
            mCallInfo.peerSdp = peerSdp;

            if (mCallInfo.dialBack)
            {
                return;
            }

            // ModifyCall must receive the peer SDP before SetCallConnected marks the session
            // connected.
            HbMedia.ModifyCall(peerSdp);
            HbMedia.SetCallConnected();
        }

    }

    private CALL_STATE getCallState()
    {
        CALL_STATE callState = CALL_STATE.IDLE;
        if (mCallInfo != null) {
            callState = mCallInfo.callState;
        }
        return callState;
    }

    // 0 空闲；1 通话中；2 其他呼叫状态
    private int callStatus()
    {
        if (mCallInfo != null) {
            CALL_STATE callState = mCallInfo.callState;
            if (callState == CALL_STATE.TALKING) {
                return 1;
            }
            if (callState != CALL_STATE.IDLE) {
                return 2;
            }
        }
        return 0;
    }

    public CALL_STATE getCallStatus()
    {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            return CALL_STATE.TALKING;
        }
        return getCallState();
    }

    public void checkCallStatus()
    {
        JSONObject jsonRequestCmd = new JSONObject();
        try {
            MODULE_DEF moduleDef = MODULE_DEF.call;
            jsonRequestCmd.put("module", moduleDef.toString());
            CMD_DEF callcmd = CMD_DEF.checkStatus;
            jsonRequestCmd.put("cmd", callcmd.toString());
            jsonRequestCmd.put("status", callStatus());
            jsonRequestCmd.put("callID", mCallInfo == null ? "" : mCallInfo.callId);
            jsonRequestCmd.put("sessionID", Login.getInstance().getSessionId());

            String strCmd = jsonRequestCmd.toString();
            CmdImpl.getInstanse().beginSendCmd(moduleDef, callcmd, strCmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void checkCallStatusRsp(String params)
    {
        try {
            int status = new JSONObject(params).getInt("status");
            CRLog.i(TAG, "checkCallStatusRsp localStatus:" + getCallStatus() + " status:" + status);
            if (status != callStatus()) {
                hangupCall(getCallID(), CallResult.NotFound);
            }
        } catch (Exception e) {
            CRLog.w(TAG, "checkCallStatusRsp ex:" + e.getMessage());
        }
    }

    private void checkCallStatusFail(SVSDK_ERR_DEF err)
    {
    }

    private void setLocalCallState(LOCAL_CALL_STATE localCallState)
    {
        if (mCallInfo != null) {
            if (mCallInfo.localCallState != localCallState)
            {
                CRLog.i(TAG, "setLocalCallState:" + localCallState);
                mCallInfo.localCallState = localCallState;
            }
        }
    }

    private void unbindService() {
        // Unbinds, then stops the service, ignoring either failure. Both flags are reset so the
        // next non-IDLE state can bind again.
        if (mBound) {
            try {
                mContext.unbindService(mConnection);
            } catch (Exception e) {
            }

            try {
                mService.stopSelf();
            } catch (Exception e2) {
            }

        }
        mService = null;
        mBound = false;
    }

    private void saveCallLog() {
        // Only calls that reached a non-IDLE state are logged. setCallState calls this before
        // overwriting the state.
        if (mCallInfo == null || mCallInfo.callState == CALL_STATE.IDLE) {
            return;
        }

        int callstate = mCallInfo.callState.ordinal();
        LocalCallLog calllog = new LocalCallLog();

        calllog.callVer = mCallInfo.callVer;
        calllog.peerNum = mCallInfo.peerNum;
        // Version above 1 carries no peer number, so cdrSn is stored in its place.
        if(calllog.callVer > 1){
            calllog.peerNum = mCallInfo.cdrSn;
        }
        calllog.startTime = mCallInfo.stateTime;
        // Milliseconds since the last stamped transition (CALLING, RINGING, CALLRINGING or
        // TALKING). For a talked call this is the talk time, not the time since dialling.
        calllog.duration = (int)(System.currentTimeMillis()-mCallInfo.stateTime);
        calllog.state = mCallInfo.localCallState;

        LocalCallLogHelper.getInstance().addCalllog(calllog);
    }

    /**
     * Central state change; it ignores a missing call or an unchanged state. The server lock stays
     * set unless moving to IDLE or HANGUPING, and leaving CALLING stops the hint and its timers.
     * IDLE clears the call, unbinds the service and starts the log report. Any other state binds
     * the service and keeps a 1 s network check running. The listener gets the new and old state.
     */
    private void setCallState(CALL_STATE callstate)
    {
        if ((mCallInfo == null) || (mCallInfo.callState == callstate) )
        {
            return;
        }

        CallInfoPri cInfo = mCallInfo;
        if (cInfo != null )
        {
            CRLog.i(TAG, "oldCallState:" + mCallInfo.callState + "  newCallState:" + callstate);

            boolean bConactiveServer = true;
             if (callstate == CALL_STATE.IDLE || callstate == CALL_STATE.HANGUPING)
            {
                bConactiveServer = false;
            }
            CmdImpl.getInstanse().lockCurServer(bConactiveServer);

            // Any state other than CALLING ends the dialling phase, so the hint, the callout
            // timeout and a pending extension send are cancelled.
            if (callstate != CALL_STATE.CALLING){
                // 呼叫状态变更
                stopPlayRingTone(ToneType.CALL_HINT);
                mMainHandler.removeMessages(MSG_CALLOUT_TIMEOUT);
                mMainHandler.removeMessages(MSG_START_SEND_EXT_NUM);
            }

            switch (callstate)
            {
                case CALLING: // 主叫
                    cInfo.stateTime = System.currentTimeMillis();
                    break;
                case HANGUPING: // 主动挂机
                    mMainHandler.removeMessages(MSG_NET_DISCONNECT_TOOLONGTIME);
                    break;
                case IDLE: // 空闲（初始状态）
                    mMainHandler.removeMessages(MSG_NET_DISCONNECT_TOOLONGTIME);
                    // saveCallLog reads mCallInfo.callState, which still holds the old non-IDLE
                    // value here. Running it after the assignment below would make it return
                    // without logging.
                    saveCallLog();
                    break;
                case RINGING: // 被叫振铃
                    cInfo.stateTime = System.currentTimeMillis();
                    break;
                case CALLRINGING: // 主叫振铃
                    cInfo.stateTime = System.currentTimeMillis();
                    break;
                case TALKING: // 正在通话
                    cInfo.stateTime = System.currentTimeMillis();
                    mMainHandler.removeMessages(MSG_NET_DISCONNECT_TOOLONGTIME);
                    break;
            }

            // 设置呼叫状态到本地全局变量
            CALL_STATE oldstate = cInfo.callState;
            cInfo.callState = callstate;

            // Ringback belongs only to the two ringing states and is stopped on any other.
            if (callstate != CALL_STATE.CALLRINGING && callstate != CALL_STATE.RINGING){
                stopPlayRingTone(ToneType.CALL_RINGBACK);
            }

            if (callstate == CALL_STATE.IDLE) // 空闲状态清除呼叫信息
            {
                mSpeakerOut = false;
                mCallInfo = null;

                mMainHandler.removeMessages(MSG_CHECK_NETWORK_TYPE);

                unbindService();
                LogReport.getInstance().startReportLog();
            }
            else {
                bindService();

                // Starts the polling loop once; checkNetworkType keeps re-posting itself while a
                // call exists.
                if(!mMainHandler.hasMessages(MSG_CHECK_NETWORK_TYPE)){
                    mMainHandler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK_TYPE, 1*1000);
                }
            }

            if(mEventHandler != null){
                mEventHandler.notifyCallStateChanged(callstate, oldstate);
            }
        }

    }

    private boolean checkVoicePermission() {
        // On API 23 and later it asks the package manager for RECORD_AUDIO; on earlier versions it
        // returns true. Any exception counts as no permission.
        try {
            PackageManager pm = mContext.getPackageManager();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permiRet = pm.checkPermission(Manifest.permission.RECORD_AUDIO, mContext.getPackageName());

                if (permiRet != PackageManager.PERMISSION_GRANTED) {
                    CRLog.w(TAG, "checkVoicePermission has no audio permission");
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            CRLog.w(TAG, "checkVoicePermission ex:"+e.getMessage());
            return false;
        }
    }

    private CallResult coverToCallResult(String reason)
    {
        CallResult result = CallResult.Fail;
        do {
            if(TextUtils.isEmpty(reason)){
                break;
            }

            try {
                result = CallResult.valueOf(reason);
            } catch (Exception e) {
            }

            return result;
        } while (false);

        return result;
    }

    private void watchPhoneCallState() {
        // Registers at most one listener. mPhoneCallStateListener must be set before syncLocalCall
        // runs, because it calls isPSTNCallIdle on it.
        if (mPhoneCallStateListener != null)
                    return;
        TelephonyManager telMgr = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneCallStateListener = new PhoneCallStateListener();
        telMgr.listen(mPhoneCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private PhoneCallStateListener mPhoneCallStateListener = null;

    public class PhoneCallStateListener extends PhoneStateListener
    {
        public int mCallState = TelephonyManager.CALL_STATE_IDLE;

        private PhoneCallStateListener() {}

        public boolean isPSTNCallIdle(){
            return mCallState == TelephonyManager.CALL_STATE_IDLE;
        }
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            //电话状态改变
            CRLog.d(TAG, "onCallStateChanged:" + state + " incomingNumber:"+incomingNumber);
            mCallState = state;
            if (mCallInfo == null)
            {
                return;
            }
            if(!mCallInfo.dialBack){
                if (state == TelephonyManager.CALL_STATE_IDLE)//挂机状态
                {
                    HbMedia.SetInputMute(false);
                    HbMedia.SetOutputMute(false);
                }
                else if(state == TelephonyManager.CALL_STATE_OFFHOOK)//通话中
                {
                    HbMedia.SetInputMute(true);
                    HbMedia.SetOutputMute(true);
                }
            } else {
                "95720".equals(incomingNumber);
            }

        }
    }

    @SuppressLint("MissingPermission")
    private void watchHeadset(){
        try {
            IntentFilter headset = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            headset.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            headset.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            mContext.registerReceiver(mHeadsetReceiver, headset);
        } catch (Exception e) {
        }

        try {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            mHasWiredHeadset = audioManager.isWiredHeadsetOn();
        } catch (Exception e) {
        }

        try {
            BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBtAdapter == null) {
                mHasBTHeadset = false;
            } else if (mBtAdapter.isEnabled()) {
                mHasBTHeadset = (mBtAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_CONNECTED);
            }
        } catch (Exception e) {
        }
        if(mHasBTHeadset){
            mBTHeadsetConnectTime = SystemClock.elapsedRealtime();
        }
    }

    // 检测有线耳机是否插入
    private boolean mHasWiredHeadset = false;
    // 检测蓝牙耳机是否插入
    private boolean mHasBTHeadset = false;
    /**
     * elapsedRealtime of the last Bluetooth headset connection. openBTSCO postpones SCO until
     * OPEN_BTSCO_INVAL_CONNECTED ms after it.
     */
    private long mBTHeadsetConnectTime = 0;
    /**
     * Turns headset broadcasts into headsetStateChanged calls. Wired state 1/0 and headset
     * connected/disconnected change their own flag, and an adapter turning off counts as the
     * Bluetooth headset leaving. Other values and intents without the extra are ignored.
     */
    private final BroadcastReceiver mHeadsetReceiver  = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                // 有线耳机状态
                if (action.equals(Intent.ACTION_HEADSET_PLUG)) {

                    if (!intent.hasExtra("state")) {
                        return;
                    }

                    final int defaltValue = 0;
                    final int state = intent.getIntExtra("state", defaltValue);

                    if (state == 1) {
                        CRLog.d(TAG, "WiredHeadset connected");
                        headsetStateChanged(true, mHasBTHeadset);
                    } else if (state == 0) {
                        CRLog.d(TAG, "WiredHeadset disconnect");
                        headsetStateChanged(false, mHasBTHeadset);
                    }

                } // 蓝牙耳机状态
                else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                    if (!intent.hasExtra(BluetoothHeadset.EXTRA_STATE)) {
                        return;
                    }

                    final int defaltValue = -1;
                    final int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, defaltValue);

                    if (state == BluetoothHeadset.STATE_CONNECTED) {
                        CRLog.d(TAG, "BluetoothHeadset connected");
                        mBTHeadsetConnectTime = SystemClock.elapsedRealtime();
                        headsetStateChanged(mHasWiredHeadset, true);
                    } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                        CRLog.d(TAG, "BluetoothHeadset disconnect");
                        headsetStateChanged(mHasWiredHeadset, false);
                    }

                } // 蓝牙适配器状态
                else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    if (!intent.hasExtra(BluetoothAdapter.EXTRA_STATE)) {
                        return;
                    }

                    final int defaltValue = -1;
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, defaltValue);

                    CRLog.d(TAG, "BluetoothAdapter state:" + state);
                    // 蓝牙已关闭或正在关闭
                    if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
                        headsetStateChanged(mHasWiredHeadset, false);
                    }

                }
            } catch (Exception e) {
                CRLog.w(TAG, "mHeadsetReceiver ex:" + e.getMessage());
            }

        }
    };

    /**
     * Speaker output stays on when a headset is removed during speaker use. For example, speaker
     * on with Bluetooth removed sets btChange and routing is left alone. Any other change during a
     * call picks the output again through setSpeakerOut(false, 1), which reads the flags updated
     * just above.
     */
    private void headsetStateChanged(boolean hasWired, boolean hasBT){
        CALL_STATE curState = getCallState();
        boolean wiredChange = false;
        boolean btChange = false;
        if (mSpeakType == SPEAKER_OUT) {
            if (mHasBTHeadset && !hasBT) { // 蓝牙耳机取走
                btChange = true;
            }

            if (mHasWiredHeadset && !hasWired) { // 有线耳机取走
                wiredChange = true;
            }
        }
        mHasWiredHeadset = hasWired;
        mHasBTHeadset = hasBT;

        if(!(btChange || wiredChange)){// 外放时取走耳机则保持外放，否则重新选择输出设备
            if(curState != CALL_STATE.IDLE){
                setSpeakerOut(false, 1);
            }
        }
    }

    /**
     * Looks up the three tones by raw resource name. The SoundPool builder is used only if the
     * legacy constructor throws and the API level is 21 or higher. Ids are zeroed first, so a
     * missing pool leaves every tone at 0 and play/stop do nothing.
     */
    private void initAudioRing() {
        Resources resource = mContext.getResources();
        String pkName = mContext.getPackageName();
        int launchResId = resource.getIdentifier("call_hint", "raw", pkName);
        int connectResId = resource.getIdentifier("ringback", "raw", pkName);
        int releaseResId = resource.getIdentifier("hook_hint", "raw", pkName);

        try {

            mSoundPool = new SoundPool(10, AudioManager.STREAM_VOICE_CALL, 5);
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= 21) {
                AudioAttributes abs = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();

                mSoundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(abs).build();
            }
        }

        for (int i = 0; i < ToneType.TONE_BUTT.ordinal(); i++) {
            mPlayStreamIds[i] = 0;
            mSoundIds[i]      = 0;
        }

        if (mSoundPool != null) {
            mSoundIds[ToneType.CALL_HINT.ordinal()] = mSoundPool.load(mContext, launchResId,  0);
            mSoundIds[ToneType.CALL_RINGBACK.ordinal()] = mSoundPool.load(mContext, connectResId, 0);
            mSoundIds[ToneType.HANGUP_HINT.ordinal()] = mSoundPool.load(mContext, releaseResId, 0);
        }
    }

    private void startPlayRingTone(ToneType tonetype, boolean bloop) {
        if (tonetype == null || tonetype == ToneType.TONE_BUTT) {
            return;
        }

        // Stopping the same tone first keeps at most one stream per tone.
        stopPlayRingTone(tonetype);

        try {
            // Loop -1 repeats until stopped and 0 plays once; both channels use volume 1, priority
            // 1 and rate 1.0. Errors such as a null pool are swallowed.
            mPlayStreamIds[tonetype.ordinal()] = mSoundPool.play(mSoundIds[tonetype.ordinal()], 1, 1, 1, bloop?-1:0, 1.0f);
        } catch (Exception e) {
        }
    }

    private void stopAllRingTone(){
        ToneType[] tonetypes = ToneType.values();
        for(ToneType tonetype : tonetypes){
            stopPlayRingTone(tonetype);
        }
    }

    private void stopPlayRingTone(ToneType tonetype) {
        if (tonetype == null || tonetype == ToneType.TONE_BUTT) {
            return;
        }
        // Stopping the hint also cancels a delayed MSG_PLAY_CALL_HINT so it cannot start later.
        if(tonetype == ToneType.CALL_HINT){
            mMainHandler.removeMessages(MSG_PLAY_CALL_HINT);
        }
        try {
            // Stream id 0 means nothing is playing; it is reset after stop so a second stop is a
            // no-op.
            if (mPlayStreamIds[tonetype.ordinal()] > 0) {
                mSoundPool.stop(mPlayStreamIds[tonetype.ordinal()]);//停止
                mPlayStreamIds[tonetype.ordinal()] = 0;
            }
        } catch (Exception e) {
        }
    }

    //绑定后台服务
    private ServiceConnection mConnection = new ServiceConnection() {
        // mBound becomes true even if the binder cast fails, in which case mService stays null.
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // 绑定成功回调
            try {
                DortaNexService.LocalBinder binder = (DortaNexService.LocalBinder) service;
                mService = binder.getService();
            } catch (Exception e) {
                CRLog.w(TAG, "onServiceConnected ex:" + e.getMessage());
            }

            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            try {
                mService.stopSelf();
            } catch (Exception e) {
                CRLog.w(TAG, "onServiceDisconnected ex:" + e.getMessage());
            }
            mBound = false;
            mService = null;
        }
    };
    private boolean mBound = false;
    private void bindService(){
        // Binds only when neither bound nor holding a service; BIND_AUTO_CREATE creates the
        // service if needed.
        if(!mBound && mService == null){
            try{
                Intent intent = new Intent(mContext, DortaNexService.class);
                mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            }catch(Exception ignored){
            }
        }
    }

    public CallInfo getCallInfo(){
        // Null when no call exists.
        return mCallInfo;
    }

    public void configNotification(Notification.Builder builder) {
        if (mEventHandler != null) {
            mEventHandler.configCallNotification(builder);
        }
    }

    public void onNetworkTypeChanged() {

        if(AndroidTools.isNetworkAvailable(mContext)){
            mMainHandler.removeMessages(MSG_NET_DISCONNECT_TOOLONGTIME);
        } else {
            if(mCallInfo != null){
                mMainHandler.sendEmptyMessageDelayed(MSG_NET_DISCONNECT_TOOLONGTIME, NET_DISCONNECT_TOOLONG_TIME);
            }
            if(mEventHandler != null){
                mEventHandler.warning("NetUnavailable");
            }
        }
    }

    private void checkNetworkType(){

        if(mCallInfo == null || TextUtils.isEmpty(mCallInfo.callId) || mCallInfo.dialBack){
            mLastCheckNetTypeTime = 0;
            return;
        }

        // The next check is queued before this one decides, so the loop runs until the call is
        // gone and IDLE removes the message.
        mMainHandler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK_TYPE, 1*1000);
        if(NetworkUtil.networkTypeSupport(mContext)){
            mLastCheckNetTypeTime = 0;
        }
        else {
            if(mLastCheckNetTypeTime <= 0){
                mLastCheckNetTypeTime = System.currentTimeMillis();
            } else {
                if(System.currentTimeMillis() - mLastCheckNetTypeTime >= NET_UNSUPPORT_TIMOUT){
                    mLastCheckNetTypeTime = System.currentTimeMillis();
                    CRLog.i(TAG, "checkNetworkType("+AndroidTools.getNetworkInfo(mContext)+") unsupport, hangupCall");
                    if( mCallInfo != null && !mCallInfo.dialBack){
                        hangupCall(getCallID(), CallResult.BadVoice);
                    }
                }
            }
        }
    }

    public void onLineOff(SVSDK_ERR_DEF err) {
        // Connection to the server was lost. With no call or parked call, or for dial-back,
        // nothing happens. Any other state except TALKING fails the call with NETWORK_ERR; a
        // talking call is left to the network timers.
        CALL_STATE callState = getCallState();
        if (mWaitingCallInfo == null && callState == CALL_STATE.IDLE) {
            return;
        }
        if (mCallInfo != null && mCallInfo.dialBack) {
            return;
        }
        if (getCallState() != CALL_STATE.TALKING) {
            callOutFail(SVSDK_ERR_DEF.NETWORK_ERR);
        }
    }

    public void onLoginFail() {
        // A parked call cannot be sent, so its failure is posted as NETWORK_ERR.
        isSyncCallInfo = false;
        if (mWaitingCallInfo == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            public void run() {
                callOutFail(SVSDK_ERR_DEF.NETWORK_ERR);
            }
        });
    }

    /**
     * Stores any new local call number before reconciling. When the server reports the same call
     * id, IDLE there ends the call locally and any other state is adopted. The queue sync then
     * resumes, and a parked call is finally sent; a send failure is posted with the captured info,
     * because mWaitingCallInfo is cleared right after.
     */
    public void onLoginSuccess(String serverCallID, CALL_STATE serverCallState, String localCallNumber) {
        isSyncCallInfo = false;
        if (!TextUtils.isEmpty(localCallNumber)) {
            mLocalCallPrefix = localCallNumber.split(";")[0];
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
            editor.putString("localcall_number", localCallNumber);
            editor.commit();
        }

        String localCallID = getCallID();
        CRLog.d(TAG, "onLoginSuccess server callID:" + serverCallID + " localCallid:" + localCallID + " callState:" + serverCallState + " localCallPreFix:" + localCallNumber);
        if (!TextUtils.isEmpty(serverCallID) && serverCallID.equals(localCallID) && serverCallState != null) {
            if (serverCallState == CALL_STATE.IDLE) {
                CRLog.d(TAG, "onLoginSuccess call has been release");
                hangupRsp("");
            } else {
                setCallState(serverCallState);
            }
        }

        isSyncCallInfo = false;
        if (mVIPCallInfos.size() > 0) {
            syncLocalCall();
        }

        if (mWaitingCallInfo == null) {
            return;
        }

        if (!callout(mWaitingCallInfo)) {
            final CallInfoPri callInfo = mWaitingCallInfo;
            mMainHandler.post(new Runnable() {
                public void run() {
                    callOutFail(SVSDK_ERR_DEF.DATA_ERR, callInfo);
                }
            });
        }
        mWaitingCallInfo = null;
    }

    @Override
    public void receiveCmd(StringCallback back, CMD_DEF cmd, String params) {
        switch (cmd) {
            case accept:
                notifyCallAccept(back, params);
                break;
            case release:
                notifyCallRelease(back, params);
                break;
            case alert:
                notifyCallAlert(back, params);
                break;
            case callin:
                notifyCallIn(back, params);
                break;
            case rtpactive:
                notifyRTPActive(back, params);
                break;
            default:
                CRLog.w(TAG, "receiveCmd unknow cmd:" + cmd);
                break;
        }
    }

    @Override
    public void sendCmdEx(CMD_DEF cmd, SVSDK_ERR_DEF err, String params) {
        switch (cmd) {
            case callout:
            case callout2:
                callOutFail(err, params);
                break;
            case accept:
                acceptCallFail(err);
                break;
            case release:
                hangupFail(err);
                break;
            case checkStatus:
                checkCallStatusFail(err);
                break;
            case synclocalcall:
                syncLocalCallFail(err);
                break;
            case alert:
                CRLog.w(TAG, "sendCmdEx cmd:" + cmd + " errCode:" + err + " content:" + params);
                break;
            case senddtmf:
                sendDtmfFail(err);
                break;
            default:
                CRLog.w(TAG, "sendCmdEx unknow cmd:" + cmd);
                break;
        }
    }

    @Override
    public void sendCmdRsp(CMD_DEF cmd, String params) {
        switch (cmd) {
            case callout:
            case callout2:
                calloutRsp(params);
                break;
            case accept:
                acceptCallRsp(params);
                break;
            case release:
                hangupRsp(params);
                break;
            case checkStatus:
                checkCallStatusRsp(params);
                break;
            case synclocalcall:
                syncLocalCallRsp(params);
                break;
            case alert:
                CRLog.i(TAG, "sendCmdRsp cmd:" + cmd);
                break;
            case senddtmf:
                sendDtmfRsp(params);
                break;
            default:
                CRLog.w(TAG, "sendCmdRsp unknow cmd:" + cmd);
                break;
        }
    }

    public void sendDtmf(String dtmf) {
        // Requires login and a TALKING call, and only 0-9, * and # are accepted. Every call sends
        // one senddtmf command; errors are posted to sendDtmfFail.
        SVSDK_ERR_DEF errCode = SVSDK_ERR_DEF.NOERR;
        try {
            if (!Login.getInstance().hasLogin()) {
                errCode = SVSDK_ERR_DEF.NETWORK_ERR;
            } else if (mCallInfo != null && mCallInfo.callState == CALL_STATE.TALKING) {
                if (hasLegalDtmf(dtmf)) {
                    errCode = SVSDK_ERR_DEF.DATA_ERR;
                } else {
                    JSONObject jsonRequestCmd = new JSONObject();

                    MODULE_DEF moduleDef = MODULE_DEF.call;
                    jsonRequestCmd.put("module", moduleDef.toString());
                    CMD_DEF callcmd = CMD_DEF.senddtmf;
                    jsonRequestCmd.put("cmd", callcmd.toString());
                    jsonRequestCmd.put("dtmf_no", dtmf);
                    jsonRequestCmd.put("sessionID", Login.getInstance().getSessionId());
                    jsonRequestCmd.put("callID", getCallID());
                    CRLog.i(TAG, "sendDtmf dtmfNo:" + dtmf);

                    String strCmd = jsonRequestCmd.toString();
                    CmdImpl.getInstanse().beginSendCmd(moduleDef, callcmd, strCmd);
                }
            } else {
                errCode = SVSDK_ERR_DEF.CALL_STATE_ERR;
            }
        } catch (JSONException e) {
            CRLog.w(TAG, "sendDtmf ex:" + e.getMessage());
            errCode = SVSDK_ERR_DEF.UNKNOWN_ERR;
        }

        if (errCode == SVSDK_ERR_DEF.NOERR) {
            return;
        }

        final SVSDK_ERR_DEF err = errCode;
        mMainHandler.post(new Runnable() {
            public void run() {
                sendDtmfFail(err);
            }
        });
    }

    private void sendDtmfFail(SVSDK_ERR_DEF err) {
        if (mEventHandler != null) {
            mEventHandler.sendDtmfFail(err);
        }
        CRLog.w(TAG, "sendDtmfFail:" + err);
    }

    private void sendDtmfRsp(String params) {
        if (mEventHandler != null) {
            mEventHandler.sendDtmfSuccess();
        }
    }

    // 接通后逐位发送分机号
    private void sendEXTNum() {
        // Each character becomes its own DTMF command. For example, "801" gives three senddtmf
        // commands, '8', '0' and '1', sent back to back. The method does nothing unless the call
        // is TALKING.
        try {
            if (getCallState() != CALL_STATE.TALKING) {
                return;
            }
            if (TextUtils.isEmpty(mCallInfo.calledEXTNum)) {
                return;
            }
            int len = mCallInfo.calledEXTNum.length();
            for (int i = 0; i < len; i++) {
                sendDtmf(String.valueOf(mCallInfo.calledEXTNum.charAt(i)));
            }
        } catch (Exception e) {
            CRLog.w(TAG, "sendEXTNum failed:" + e.getMessage());
        }
    }

    /**
     * Sends only the head of the queue, and only if no sync is in flight, the cellular line is
     * idle and the user is logged in. An empty head entry is dropped without sending. An entry
     * younger than 60 000 ms waits; for example, one started 30 s ago is left for a later trigger.
     */
    public void syncLocalCall() {
        try {
            if (isSyncCallInfo) {
                return;
            }
            if (!mPhoneCallStateListener.isPSTNCallIdle()) {
                return;
            }
            if (!Login.getInstance().hasLogin()) {
                return;
            }
            if (mVIPCallInfos.size() <= 0) {
                return;
            }

            VIPCallInfo vipCallInfo = mVIPCallInfos.get(0);
            if (vipCallInfo == null || TextUtils.isEmpty(vipCallInfo.phoneNum)) {
                mVIPCallInfos.remove(0);
                return;
            }
            if (System.currentTimeMillis() - vipCallInfo.startTime <= 60000L) {
                return;
            }

            JSONObject jsonRequestCmd = new JSONObject();

            MODULE_DEF moduleDef = MODULE_DEF.call;
            jsonRequestCmd.put("module", moduleDef.toString());
            CMD_DEF callcmd = CMD_DEF.synclocalcall;
            jsonRequestCmd.put("cmd", callcmd.toString());
            jsonRequestCmd.put("called_num", vipCallInfo.phoneNum);
            jsonRequestCmd.put("caller_num", vipCallInfo.myPhoneNum);
            jsonRequestCmd.put("starttime", vipCallInfo.startTime);
            jsonRequestCmd.put("express_num", vipCallInfo.expressNumber);
            jsonRequestCmd.put("express_type", vipCallInfo.expressType);
            jsonRequestCmd.put("sessionID", Login.getInstance().getSessionId());
            CRLog.i(TAG, "syncLocalCall phoneNum:" + vipCallInfo.phoneNum + " myPhoneNum:" + vipCallInfo.myPhoneNum + " expressNumber:" + vipCallInfo.expressNumber + " expressType:" + vipCallInfo.expressType);

            String strCmd = jsonRequestCmd.toString();
            CmdImpl.getInstanse().beginSendCmd(moduleDef, callcmd, strCmd);
            // Set only after the send is started, so an exception earlier leaves the sync free to
            // retry.
            isSyncCallInfo = true;
        } catch (JSONException e) {
            CRLog.w(TAG, "syncLocalCall ex:" + e.getMessage());
        }
    }

    private void syncLocalCallFail(SVSDK_ERR_DEF err) {
        // The head entry stays queued and is retried on the next trigger: a new failed express
        // call, login success or a later successful sync.
        isSyncCallInfo = false;
        if (mVIPCallInfos.size() <= 0) {
            return;
        }
        CRLog.w(TAG, "syncLocalCallFail");
    }

    private void syncLocalCallRsp(String params) {
        // Removes the confirmed head, persists the queue, then immediately tries the next entry.
        isSyncCallInfo = false;
        if (mVIPCallInfos.size() <= 0) {
            return;
        }
        mVIPCallInfos.remove(0);
        saveVIPCallInfos();
        CRLog.d(TAG, "syncLocalCallRsp localCallSize:" + mVIPCallInfos.size());
        syncLocalCall();
    }

    /**
     * When false, setSpeakerOut never chooses the Bluetooth route even if a headset is connected.
     */
    private boolean mEnableBTHeadset = true;// 默认打开蓝牙耳机切换的
    public void setEnableBTHeadset(boolean enableBTHeadset){
        mEnableBTHeadset = enableBTHeadset;
    }
    public boolean getSpeakerOut() {
        return mSpeakType == SPEAKER_OUT;
    }

    /**
     * Speaker when requested. Otherwise Bluetooth (if enabled) beats wired, which beats the
     * earpiece, and the earpiece falls back to speaker when mSpeakerOut is set. For example, wired
     * and Bluetooth both connected with Bluetooth enabled gives SPEAKER_HEADSET_BT; with it
     * disabled, SPEAKER_HEADSET_WIRED.
     */
    public boolean setSpeakerOut(boolean bSpeaker, int fromType) {
        int speakType = bSpeaker?SPEAKER_OUT:SPEAKER_HEADPHONE;
        if (!bSpeaker) {
            if(mHasWiredHeadset){
                speakType = SPEAKER_HEADSET_WIRED;
            }
            if(mEnableBTHeadset && mHasBTHeadset){
                speakType = SPEAKER_HEADSET_BT;
            }
            if(speakType == SPEAKER_HEADPHONE && mSpeakerOut){
                speakType = SPEAKER_OUT;
            }
        }

        return setSpeakerType(speakType, fromType);
    }

    public static final int SPEAKER_HEADPHONE = 1;
    public static final int SPEAKER_OUT = 2;
    public static final int SPEAKER_HEADSET_WIRED = 3;
    public static final int SPEAKER_HEADSET_BT = 4;
    /**
     * Current route, one of the four SPEAKER_ constants.
     */
    private int    mSpeakType = SPEAKER_HEADPHONE;
    /**
     * Read by setSpeakerOut as the fallback to speaker; cleared on IDLE and in mediaStopCall.
     */
    public boolean mSpeakerOut = false;

    /**
     * Returns false and changes nothing before mediaStartCall. The Bluetooth route opens SCO.
     * Other routes use communication mode, except speaker without a Bluetooth headset, which uses
     * normal mode; they also close SCO and set the speakerphone. fromType 2 always notifies the
     * listener, 1 only on change, and other values never.
     */
    public  boolean setSpeakerType(int speakeType, int fromType) {
        if(!bMediaStarted)
        {
            return false;
        }
        boolean typeChange = mSpeakType != speakeType;
        mSpeakType = speakeType;
        boolean bSpeak = speakeType == SPEAKER_OUT;

        try {
            if(mSpeakType == SPEAKER_HEADSET_BT){
                openBTSCO();
            } else {
                if(mHasBTHeadset || !bSpeak){
                    setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
                } else {
                    setAudioMode(AudioManager.MODE_NORMAL);
                }
                closeBTSCO();
                mAudioManager.setSpeakerphoneOn(bSpeak);
            }
            // Tells the engine whether the output is the loudspeaker; any route but SPEAKER_OUT
            // passes false.
            HbMedia.UpdateEarphoneStatus(bSpeak); //设置是否用听筒
        }catch(Exception e){
            CRLog.d(TAG, "setSpeakerType ex:"+e.getMessage());
        }

        boolean needNotify = fromType == 2 || fromType == 1 && typeChange;
        if(typeChange || needNotify){
            CRLog.d(TAG, "setSpeakerType:"+mSpeakType+"  mSpeakerOut:"+mSpeakerOut+" mHasWiredHeadset:"+mHasWiredHeadset+" mHasBTHeadset:"+mHasBTHeadset+" mEnableBTHeadset:"+mEnableBTHeadset);
        }
        if(needNotify) {
            final int a_type = speakeType;
            if(mEventHandler!=null){
                mEventHandler.notifySpeakerChanged(a_type);
            }
        }
        return true;
    }

    private void setAudioMode(final int audioMode){
        //某些情况下audioManager.setMode 会阻塞
        if(mAudioManager.getMode() == audioMode){
            return;
        }
        // setMode runs on a helper thread joined for at most 500 ms. The caller is never blocked
        // longer, though the mode may apply after this returns.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mAudioManager.setMode(audioMode);
                }catch(Exception ignored){}
            }
        });
        thread.start();
        try {
            thread.join(500);
        } catch (Exception e) {

        }
    }

    private void openBTSCO() {
        // A headset connected less than OPEN_BTSCO_INVAL_CONNECTED ms ago postpones SCO for the
        // remainder. For example, 300 ms after connecting, the retry comes in 700 ms.
        int time = (int)(SystemClock.elapsedRealtime() - mBTHeadsetConnectTime);
        if(time >= 0 && time <= OPEN_BTSCO_INVAL_CONNECTED){
            mMainHandler.removeMessages(MSG_OPEN_BT_SCO);
            mMainHandler.sendEmptyMessageDelayed(MSG_OPEN_BT_SCO, OPEN_BTSCO_INVAL_CONNECTED-time);
            return;
        }

        try{
            CRLog.d(TAG, "openBTSCO");
            setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.startBluetoothSco();
            mAudioManager.setBluetoothScoOn(true);
            mAudioManager.setSpeakerphoneOn(false);
        } catch (Exception e) {
            CRLog.d(TAG, "openBTSCO ex:" + e.getMessage());
        }
        mMainHandler.removeMessages(MSG_OPEN_BT_SCO);
        mMainHandler.removeMessages(MSG_OPEN_BT_SCO_TIMEOUT);
        // Arms the retry timer; MSG_OPEN_BT_SCO_TIMEOUT closes and reopens SCO unless
        // BTSCOReceiver sees CONNECTED or CONNECTING first.
        mMainHandler.sendEmptyMessageDelayed(MSG_OPEN_BT_SCO_TIMEOUT, OPEN_BTSCO_TIMEOUT);
    }

    private void closeBTSCO() {
        try{
            CRLog.d(TAG, "closeBTSCO");
            mAudioManager.stopBluetoothSco();
            mAudioManager.setBluetoothScoOn(false);
        } catch (Exception e) {
            CRLog.d(TAG, "closeBTSCO ex:"+e.getMessage());
        }
        // Cancels queued opens and the retry timer so a closed route is not reopened later.
        mMainHandler.removeMessages(MSG_OPEN_BT_SCO);
        mMainHandler.removeMessages(MSG_OPEN_BT_SCO_TIMEOUT);
    }

    /**
     * Gates setSpeakerType; true only between mediaStartCall and mediaStopCall.
     */
    private boolean bMediaStarted = false;
    private void mediaStartCall(final String sdp)
    {
        // Init is retried on each call until it returns 0 once.
        if (!mBHBMediaInit)
        {
            if (HbMedia.Init() == 0)
            {
                mBHBMediaInit = true;
            }
        }

        setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
        requestAudioFocus();
        HbMedia.StartCall(sdp);
        // Must be set before setSpeakerOut, because setSpeakerType returns at once while it is
        // false. fromType 2 makes the listener hear the initial route.
        bMediaStarted = true;
        setSpeakerOut(false, 2);

        // Unregistering first guarantees a fresh SCO receiver for each media session.
        unwatchBTSCOState();
        watchBTSCOState();
    }

    private void mediaStopCall() {

        stopAllRingTone();
        // The engine is stopped only when it was initialised and started.
        if (mBHBMediaInit && bMediaStarted)
        {
            HbMedia.StopCall();
        }
        // Routing is reset to the earpiece before bMediaStarted is cleared; otherwise
        // setSpeakerType would return early and leave SCO or the speakerphone on.
        setSpeakerType(SPEAKER_HEADPHONE, 0);
        unwatchBTSCOState();

        releaseAudioFocus();

        setAudioMode(AudioManager.MODE_NORMAL);
        mSpeakerOut = false;
        bMediaStarted = false;
    }

    private void unwatchBTSCOState() {
        // Unregister failures are logged; the field is cleared regardless so watchBTSCOState can
        // register again.
        if (mBTSCOReceiver != null) {
            try {
                mContext.unregisterReceiver(mBTSCOReceiver);
            } catch (Exception e) {
                CRLog.w(TAG, "unwatchBTSCOState ex:" + e.getMessage());
            }
        }
        mBTSCOReceiver = null;

    }

    private void watchBTSCOState() {
        // At most one SCO receiver is registered.
        if (mBTSCOReceiver != null) {
            return;
        }

        try {
            mBTSCOReceiver = new BTSCOReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            mContext.registerReceiver(mBTSCOReceiver, filter);
        } catch (Exception e) {
            CRLog.w(TAG, "watchBTSCOState ex:" + e.getMessage());
        }

    }

    private BTSCOReceiver mBTSCOReceiver = null;

    /**
     * Acts only while the route is Bluetooth. CONNECTED cancels retries, forces communication mode
     * with SCO on, and plays a waiting hint at once. CONNECTING allows CONNECT_BTSCO_TIMEOUT
     * before retrying. Any other state retries opening 100 ms later.
     */
    public class BTSCOReceiver extends BroadcastReceiver {
        private BTSCOReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if(mSpeakType != SPEAKER_HEADSET_BT){
                    return;
                }

                // 蓝牙SCO状态
                if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
                    int rawstate = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, 0);
                    CRLog.d(TAG, "AudioManager soc state:" + rawstate);
                    if(rawstate == AudioManager.SCO_AUDIO_STATE_CONNECTED){
                        mMainHandler.removeMessages(MSG_OPEN_BT_SCO);
                        mMainHandler.removeMessages(MSG_OPEN_BT_SCO_TIMEOUT);
                        try {
                            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                            mAudioManager.setSpeakerphoneOn(false);
                            mAudioManager.setBluetoothScoOn(true);
                        } catch (Exception e) {
                            CRLog.w(TAG, "setBluetoothScoOn ex: " + e.getMessage());
                        }

                        if(mMainHandler.hasMessages(MSG_PLAY_CALL_HINT)){
                            mMainHandler.removeMessages(MSG_PLAY_CALL_HINT);
                            mMainHandler.sendEmptyMessage(MSG_PLAY_CALL_HINT);
                        }
                    }
                    else if(rawstate == AudioManager.SCO_AUDIO_STATE_CONNECTING){
                        mMainHandler.removeMessages(MSG_OPEN_BT_SCO);
                        mMainHandler.removeMessages(MSG_OPEN_BT_SCO_TIMEOUT);
                        mMainHandler.sendEmptyMessageDelayed(MSG_OPEN_BT_SCO_TIMEOUT, CONNECT_BTSCO_TIMEOUT);
                    } else {
                        mMainHandler.removeMessages(MSG_OPEN_BT_SCO);
                        mMainHandler.sendEmptyMessageDelayed(MSG_OPEN_BT_SCO, 100);
                    }
                }
            } catch (Exception e) {
                CRLog.w(TAG, "BTSCOReceiver ex:"+e.getMessage());
            }
        }
    }

    private AudioFocusRequest mFocusRequest = null;
    private AudioManager.OnAudioFocusChangeListener mAFChangeListener = null;
    private void requestAudioFocus() {
        // Requests exclusive transient focus for voice communication. A non-null listener means
        // focus is already held, so repeated calls do nothing. API 26+ uses AudioFocusRequest and
        // older versions the stream-based call. A result of 0 is only logged.
        int focusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
        int result = 0;

        try {
            if (mAFChangeListener != null) {
                return;
            }
            setAudioMode(AudioManager.MODE_IN_COMMUNICATION);

            if (Build.VERSION.SDK_INT >= 26) {
                AudioAttributes mPlaybackAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();
                mAFChangeListener = new SVAudioFocusChangeListener();
                mFocusRequest =
                        new AudioFocusRequest.Builder(focusType)
                                .setAudioAttributes(mPlaybackAttributes)
                                .setWillPauseWhenDucked(true)
                                .setOnAudioFocusChangeListener(mAFChangeListener)
                                .build();

                result = mAudioManager.requestAudioFocus(mFocusRequest);
            } else {
                mAFChangeListener = new SVAudioFocusChangeListener();
                result = mAudioManager.requestAudioFocus(mAFChangeListener,
                                AudioManager.STREAM_VOICE_CALL,
                                focusType);
            }
        } catch (Exception e) {
            CRLog.w(TAG, "requestAudioFocus ex:"+e.getMessage());
        }

        if (result == 0)
        {
            CRLog.d(TAG, "requestAudioFocus fail");
        }
    }

    private void releaseAudioFocus() {
        // Does nothing unless focus was requested. Both fields are cleared even if abandoning
        // throws, so the next requestAudioFocus can request again.
        if(mAFChangeListener == null){
            return;
        }

        int result = 0;

        try {
            setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
            if (Build.VERSION.SDK_INT >= 26) {
                result = mAudioManager.abandonAudioFocusRequest(mFocusRequest);
            } else {
                result = mAudioManager.abandonAudioFocus(mAFChangeListener);
            }

        } catch (Exception e) {
            CRLog.d(TAG, "releaseAudioFocus ex:" + e.getMessage());
        }
        mFocusRequest = null;
        mAFChangeListener = null;

        if (result == 0)
        {
            CRLog.d(TAG, "releaseAudioFocus fail");
        }
    }

    private void netUnavailableTooLongTime(){
        // Fired NET_DISCONNECT_TOOLONG_TIME after the network was lost with a call present.
        CRLog.d(TAG, "hangupCall for net unavailable too long time");
        hangupCall(getCallID(), CallResult.BadVoice);
    }

    @Override
    public void OnLogOut(String reason) {
        CRLog.d("HBMedia", reason);
    }

    @Override
    public void OnNetVocBad() {
        //网络质量不好
        CRLog.i(TAG, "OnNetVocBad");
    }

    @Override
    public void OnNetVocLost() {
        //收话网络丢包
        if(mCallInfo != null && !mCallInfo.dialBack){
            CRLog.i(TAG, "OnNetVocLost hangupCall");
            hangupCall(getCallID(), CallResult.BadVoice);
        }
    }
    @Override
    public void OnRecvFirstVocPkt() {
        //收到第一个推送的音频流
        CRLog.d(TAG, "OnRecvFirstVocPkt");
        // The first received audio replaces the local hint for non-dial-back calls.
        if(mCallInfo != null && !mCallInfo.dialBack){
            CRLog.d(TAG, "OnRecvFirstVocPkt stopCallRing");
            stopPlayRingTone(ToneType.CALL_HINT);
        }
    }

    private void readVIPCallInfos(){
        // Entries are stored ';'-separated, each parsed by VIPCallInfo(String). The trailing ';'
        // written by saveVIPCallInfos yields no empty entry, because String.split drops trailing
        // empty strings.
        String vipInfos = PreferenceManager.getDefaultSharedPreferences(mContext).getString("vip_call_infos", "");
        if(TextUtils.isEmpty(vipInfos)){
            return;
        }
        String[] vipInfo = vipInfos.split(";");
        for (String info:vipInfo) {
            mVIPCallInfos.add(new VIPCallInfo(info));
        }
    }

    private void saveVIPCallInfos(){
        // Rewrites the whole queue as toString() values, each followed by ';', and commits
        // synchronously.
        StringBuffer vipInfos = new StringBuffer();
        for (VIPCallInfo info:mVIPCallInfos) {
            vipInfos.append(info.toString());
            vipInfos.append(";");
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("vip_call_infos", vipInfos.toString());
        editor.commit();
    }

    /**
     * Start time of the current unsupported-network stretch; 0 means none.
     */
    private long mLastCheckNetTypeTime = 0;

    private static final int  OPEN_BTSCO_TIMEOUT         = 1000;
    /**
     * Also the delay openBTSCO waits after a headset connects.
     */
    private static final int  OPEN_BTSCO_INVAL_CONNECTED = 1000; //蓝牙耳机连接后需等待该时长再开启SCO
    /**
     * Time allowed for SCO to go from CONNECTING to CONNECTED before closing and reopening.
     */
    private static final int  CONNECT_BTSCO_TIMEOUT      = 5*1000;
    private static final long NET_UNSUPPORT_TIMOUT = 45 * 1000;

    /**
     * Reason names sent to and read from the server. The numeric values are fed to
     * SVSDK_ERR_DEF.valueOf to turn a server reason into an error code.
     */
    public enum CallResult
    {
        Normal(0),
        CarrierError(119),
        Busy(200),
        NotFound(201),
        NoAnswer(202),
        Offline(203),
        BadVoice(204),
        SessionExist(205),
        AuthFail(206),
        Forbidden(207),
        NoMoney(208),
        NoPhoneNum(209),
        Fail(100);

        private int value;

        CallResult(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Linear search by number; any unmatched value, for example 999, gives Fail.
         */
        public static CallResult valueOf(int value) {
            CallResult result = Fail;
            for (CallResult item : values()) {
                if (item.value() == value) {
                    result = item;
                    break;
                }
            }
            return result;
        }
    }
}
