/*
 * Keeps one session with a command server: it builds a login request, sends it through CmdImpl,
 * and turns the reply or failure it gets back through the CmdCallback methods into a move between
 * LS_NULL, LS_LOGINING and LS_SUCCESS. All timers run on one Handler. A relogin message fires
 * every 10 s, and while logged in a handshake carrying the session ID goes out every 30 s.
 * Connectivity broadcasts and foreground/background notices feed the same state, and two minutes
 * in the background with the call IDLE logs out until the app returns. Call is told of each login
 * success, failure and line-off.
 */
package com.dortanex.core;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.log.CRLog;
import com.common.log.LogReport;
import com.common.tool.AndroidTools;

import org.selvonix.mediatest.HbMedia;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringCallback;

public class Login implements CmdImpl.CmdCallback, AppStateHelper.AppStateListener {

    private static final String TAG = "Login";

    /**
     * Period of the handshake loop; handshake() re-posts itself with this delay before anything
     * else, so only stopHandshake ends the loop.
     */
    private static final int HANDSHAKE_INTERVAL = 30 * 1000;
    /**
     * Gap between two handshakes that earns a warning, 10 s of slack over the 30 s period.
     */
    private static final int HANDSHAKE_INTERVAL_TOLONG = 40 * 1000;
    /**
     * Both reLogin and loginSuccess re-post MSG_RELOGIN with this delay, so reLogin runs about
     * every 10 s and acts only while the state is LS_NULL.
     */
    private static final int AUTO_RELOGIN_INTERVAL = 10 * 1000;
    /**
     * Time the app must stay in the background, counted from the first background notice, before
     * appSleep is tried.
     */
    private static final int APP_SLEEP_DELAY = 2 * 60 * 1000;
    private static final int CHECK_BACKGROUND_INTERVAL = 3 * 1000;
    private static final int MSG_RELOGIN = 1;
    private static final int MSG_HANDSHAKE = 2;
    /**
     * Handled like a connectivity broadcast; lineOff and login drop any pending one.
     */
    private static final int MSG_NETCHANGED = 205;
    /**
     * Log report period after a login succeeds; APP_SLEEP_REPORT_INTERNAL replaces it once the app
     * sleeps.
     */
    private static int REPORT_INTERNAL = 2 * 60 * 1000;
    private static int APP_SLEEP_REPORT_INTERNAL = 5 * 60 * 1000;

    private static Login mInstanse;

    /**
     * Only the first call builds the object, so arguments passed to later calls are ignored. The
     * constructor registers a receiver and a state listener, and this keeps that from happening
     * twice.
     */
    public static synchronized Login createInstance(
            DortaNexEventHandler eventHandler, Context context) {

        if (mInstanse == null) {
            mInstanse = new Login(eventHandler, context);
        }
        return mInstanse;
    }

    /**
     * Returns null until createInstance has run.
     */
    public static synchronized Login getInstance() {
        return mInstanse;
    }

    /**
     * Identity fields are set at construction; the output fields are filled by initData right
     * before each send. Because the class reads the outer mContext, it must be built after Login's
     * constructor has run.
     */
    public class LoginInfo {
        /**************************************
         * 输入
         **************************************/
        // 设备号
        public String appid = null;
        // 设备 UUID
        public String userid = null;
        // 登录账号原 DortaNexSDK 相关 UserID
        public String sdkUserid = null;

        /**************************************
         * 输出
         **************************************/
        // 当前所使用的 SDK 版本号
        public String version = null;
        // 语言，如“zh-cn”
        public String language = null;

        // 获取更多系统信息：网络类型、机型等
        public JSONObject sysInfo = null;

        // 用户帐号绑定的手机号码; 如没有绑定手机号码，则不上传此字段
        public String myPhoneNum = null;
        public String callId = null;
        /**
         * Sent as ver_code and always 1.
         */
        public int verCode = 1;

        /**
         * Device ID and UUID are read once here, so a relogin that reuses this object sends the
         * same values while initData refreshes the rest.
         */
        public LoginInfo(String sdkuserId, String tmpPhoneNum) {
            appid = DortaNex.getInstance().getDeviceID();
            userid = AndroidTools.getUUID(mContext);
            sdkUserid = sdkuserId;
            myPhoneNum = tmpPhoneNum;
        }

        /**
         * When one lookup throws, the catch keeps the entries already put, so sysInfo may be
         * partial but is never null after this runs.
         */
        public void initData() {
            JSONObject tmpSysInfo = new JSONObject();
            try {
                tmpSysInfo.put("nettype",
                        AndroidTools.getNetworkInfo(mContext));
                tmpSysInfo.put("platform", "android");
                tmpSysInfo.put("sysVer", AndroidTools.getSystemVersion());
                tmpSysInfo.put("CPU", AndroidTools.getMaxCpuFreq());
                tmpSysInfo.put("mem", AndroidTools.getTotalMemory());
                tmpSysInfo.put("flash", "flash");
                tmpSysInfo.put("sdcard", "sdcard");
                tmpSysInfo.put("name", AndroidTools.getPhoneName());
                tmpSysInfo.put("model", AndroidTools.getPhoneModel());
                tmpSysInfo.put("version", AndroidTools.getVersionName(mContext));
                tmpSysInfo.put("language", AndroidTools.getLanguage(mContext));
            } catch (Exception e) {
                CRLog.w(TAG, "LoginInfo initData ex:" + e.getMessage());
            }
            sysInfo = tmpSysInfo;

            version = DortaNex.GetDortaNexSDKVer();
            language = AndroidTools.getLanguage(mContext);

            // callId is cleared when there is no current call, so a reused LoginInfo does not
            // resend an id from an earlier call.
            CallInfo callInfo = Call.getInstance().getCallInfo();
            if (callInfo != null && !TextUtils.isEmpty(callInfo.callId)) {
                callId = callInfo.callId;
            } else {
                callId = null;
            }

        }

        /**
         * Call this only after initData, since sysInfo is null before then.
         */
        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("version:").append(version).append(" language:")
                    .append(language).append(" sysInfo")
                    .append(sysInfo.toString());

            return sb.toString();
        }

    }

    /**
     * LS_NULL means no session and a login may start; LS_LOGINING means a request is out and
     * unanswered; LS_SUCCESS means a session ID is held.
     */
    public enum LoginState {
        LS_NULL, LS_LOGINING, LS_SUCCESS
    }

    private final DortaNexCallback mEventHandler;

    /**
     * Gives the handler to IceCommunication, records the network type, listens for connectivity
     * changes on the given context and subscribes to app state notices.
     */
    private Login(DortaNexEventHandler eventHandler, Context context) {
        mEventHandler = eventHandler;
        mContext = context;
        IceCommunication.setMsgHandler(mHandler);
        mNetworkType = AndroidTools.getNetworkType(mContext);
        IntentFilter fliter = new IntentFilter();
        fliter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(mNetChangeReceiver, fliter);
        CRLog.d(TAG, "register NetChange networkType:"
                + AndroidTools.getNetworkType(context) + " NetworkInfo:"
                + AndroidTools.getNetworkInfo(context));
        AppStateHelper.getInstance().setStateListener(this); // 判断 app 前后台
    }

    /**
     * Stored only once a login request has gone out. reLogin reuses it; logout(false) clears it,
     * and so does loginFail before the first success.
     */
    private LoginInfo mLoginInfo = null;
    private String mSessionId = null;
    private LoginState mLoginState = LoginState.LS_NULL;
    private Context mContext = null;
    /**
     * Set by appSleep and cleared by appWakeUp; while it is set and the app is in the background,
     * reLogin does nothing.
     */
    private boolean mAppSleep = false;
    /**
     * Once true, later successes and failures are not passed to mEventHandler, so automatic
     * relogins stay silent; the public login and logout(false) reset it.
     */
    private boolean mHasLoginSuccess = false;

    private int mNetworkType = -1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_NETCHANGED:
                CRLog.d(TAG, "onNetworkChanged for ice log");
                onNetworkChanged();
                break;
            case MSG_RELOGIN:
                reLogin();
                break;
            case MSG_HANDSHAKE:
                handshake();
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Zero means no baseline: startHandshake sets it and stopHandshake clears it.
     */
    private long mHandshakeTime = 0;
    /**
     * Zero means the background timer is not running.
     */
    private long mAppBackgroundTime = 0;

    /**
     * Records the new network type before onNetworkChanged, then tells Call about the change.
     */
    private BroadcastReceiver mNetChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int networkType = AndroidTools.getNetworkType(context);
            CRLog.d(TAG, "NetChanged networkType:" + mNetworkType + " -> "
                    + networkType + " NetworkInfo:"
                    + AndroidTools.getNetworkInfo(context));
            mNetworkType = networkType;

            onNetworkChanged();
            Call.getInstance().onNetworkTypeChanged();

        }
    };

    /**
     * Call is told only when a session existed. The relogin timer is left running, so reLogin can
     * log back in later.
     */
    public void lineOff(SVSDK_ERR_DEF reason) {
        mHandler.removeMessages(MSG_NETCHANGED);
        if (mLoginState == LoginState.LS_SUCCESS) {
            CRLog.i(TAG, "lineOff reason:" + reason);
            Call.getInstance().onLineOff(reason);
        }

        stopHandshake();
        CmdImpl.getInstanse().disconnectServer();
        mLoginState = LoginState.LS_NULL;
        mSessionId = null;
    }

    /**
     * Resetting mHasLoginSuccess makes the result of this login reach mEventHandler again.
     */
    public void login(String sdkUserID, String myPhoneNum) {
        LoginInfo loginInfo = new LoginInfo(sdkUserID, myPhoneNum);
        mHasLoginSuccess = false;
        login(loginInfo);
    }

    /**
     * Returns errDesc, or null when the text is not JSON or lacks the key.
     */
    private String getResultDesc(String rsp) {
        String resultDesc = null;
        try {
            JSONObject recJson = new JSONObject(rsp);
            resultDesc = recJson.getString("errDesc");
        } catch (Exception e) {

        }
        return resultDesc;
    }

    /**
     * Re-arming comes first, so the 30 s loop continues even when not logged in. Example: the last
     * handshake at t=0 and this one at t=45000 give delt 45000 ≥ 40000, which logs a warning.
     */
    private void handshake() {
        mHandler.removeMessages(MSG_HANDSHAKE);
        mHandler.sendEmptyMessageDelayed(MSG_HANDSHAKE, HANDSHAKE_INTERVAL);

        if (!hasLogin()) {
            CRLog.i(TAG, "handshake Fail loginstate null");
            return;
        }

        Call.getInstance().syncLocalCall();

        long currTime = System.currentTimeMillis();
        if (mHandshakeTime > 0) {
            int delt = (int) (currTime - mHandshakeTime);
            if (delt >= HANDSHAKE_INTERVAL_TOLONG) {
                CRLog.w(TAG, "handshake interval to long, interval:" + delt);
            }
        }
        mHandshakeTime = currTime;

        JSONObject json = new JSONObject();
        try {
            MODULE_DEF module = MODULE_DEF.login;
            json.put("module", module.toString());
            CMD_DEF cmd = CMD_DEF.handshake;

            json.put("cmd", cmd.toString());
            json.put("sessionID", getSessionId());
            String body = json.toString();
            CmdImpl.getInstanse().beginSendCmd(module, cmd, body);
        } catch (JSONException e) {
            CRLog.w(TAG, "handshake ex:" + e.getMessage());
        }
    }

    /**
     * A missing sessionID, malformed JSON or a null mLoginInfo throws, which ends in
     * loginFail(RSP_DATA_ERR). callState maps 1→CALLRINGING, 2→TALKING and 3→IDLE; any other value
     * leaves it null.
     */
    private void loginRsp(String rsp) {
        try {
            if (mLoginInfo == null) {
                throw new Exception("loginRsp mLoginInfo is null!");
            }

            JSONObject recJson = new JSONObject(rsp);
            String sessionID = recJson.getString("sessionID");
            String callID = null;
            if (recJson.has("callID")) {
                callID = recJson.getString("callID");
            }
            CALL_STATE callState = null;
            if (recJson.has("callState")) {
                int callStateInt = recJson.getInt("callState");
                if (callStateInt == 1) {
                    callState = CALL_STATE.CALLRINGING;
                } else if (callStateInt == 2) {
                    callState = CALL_STATE.TALKING;
                } else if (callStateInt == 3) {
                    callState = CALL_STATE.IDLE;
                }
            }

            // The server list is stored before success is declared, so later connections use it.
            if (recJson.has("serverAddrs")) {
                String serverAddrs = recJson.getString("serverAddrs");
                CmdImpl.getInstanse().setServerAddrs(serverAddrs);
                CRLog.i(TAG,
                        String.format("loginRsp serverAddrs:%s", serverAddrs));
            }

            if (recJson.has("ecDelay")) {
                int ecDelay = recJson.getInt("ecDelay");
                CRLog.i(TAG, String.format(
                        "loginRsp model:%s sysVer:%s ecDelay:%d",
                        AndroidTools.getPhoneModel(),
                        AndroidTools.getSystemVersion(), ecDelay));
                // Passes the server's ecDelay to the media layer's delay-offset setter.
                HbMedia.SetECDelayOffsetMs(ecDelay);
            }

            String localcall = null;
            if (recJson.has("localcall_number")) {
                localcall = recJson.getString("localcall_number");
            }

            loginSuccess(sessionID, callID, callState, localcall);
        } catch (Exception e) {
            CRLog.w(TAG, "loginRsp ex:" + AndroidTools.getExceptionToString(e));
            loginFail(SVSDK_ERR_DEF.RSP_DATA_ERR);
        }
    }

    /**
     * A code other than NOERR is a send failure and goes straight on. NOERR means the server
     * answered with an error body. Result 2 skips the failure report: the current server is
     * ignored for silent_time (0 if absent) and a relogin starts at once. Anything else ends as
     * UNKNOWN_ERR.
     */
    private void loginFail(SVSDK_ERR_DEF failcode, String rsp) {
        if (failcode != SVSDK_ERR_DEF.NOERR) {
            loginFail(failcode);
            return;
        }

        SVSDK_ERR_DEF realFailCode = SVSDK_ERR_DEF.UNKNOWN_ERR;
        try {
            JSONObject recJson = new JSONObject(rsp);
            if (recJson.has("serverAddrs")) {
                String serverAddrs = recJson.getString("serverAddrs");
                CmdImpl.getInstanse().setServerAddrs(serverAddrs);
            }

            int result = recJson.getInt("result");
            if (result == 2) {
                int serverDelayTime = 0;
                if (recJson.has("silent_time")) {
                    serverDelayTime = recJson.getInt("silent_time");
                    CRLog.i(TAG, "loginRsp silentTime:" + serverDelayTime);
                }
                
                CmdImpl.getInstanse().ignoreCurServer(serverDelayTime);
                // reLogin acts only in LS_NULL, so the state must be reset first.
                mLoginState = LoginState.LS_NULL;
                reLogin();
                return;
            }

        } catch (Exception ex) {
            CRLog.w(TAG, "loginFail ex:" + ex.getMessage());
        }

        // errDesc is logged only, never reported.
        String resultStr = getResultDesc(rsp);
        loginFail(realFailCode);
        CRLog.d(TAG, "loginFail resultStr:" + resultStr);
    }

    /**
     * The logout command is sent only when logged in with a session ID. With canRelogin true,
     * LoginInfo and the relogin timer stay, so the 10 s loop may log back in; with false, both are
     * dropped and reLogin finds no LoginInfo.
     */
    public void logout(boolean canRelogin) {
        CRLog.i(TAG, "logout canRelogin:" + canRelogin);

        if (mLoginState == LoginState.LS_SUCCESS
                && !TextUtils.isEmpty(getSessionId())) {
            JSONObject json = new JSONObject();
            try {
                MODULE_DEF module = MODULE_DEF.login;
                json.put("module", module.toString());
                CMD_DEF cmd = CMD_DEF.logout;
                json.put("cmd", cmd.toString());
                json.put("sessionID", getSessionId());
                String body = json.toString();
                CmdImpl.getInstanse().beginSendCmd(module, cmd, body);
            } catch (JSONException e) {
                CRLog.w(TAG, "logout ex:" + e.getMessage());
            }
        }

        // With NOERR passed, Call gets onLineOff(NOERR) if a session existed.
        lineOff(SVSDK_ERR_DEF.NOERR);

        if (!canRelogin) {
            // 彻底退出登录，需要退出重登录事件
            mHandler.removeMessages(MSG_RELOGIN);
            mLoginInfo = null;
            mHasLoginSuccess = false;
        }
    }

    /**
     * Answers the server with the current session ID and NOERR without logging out, then sends a
     * handshake at once if still logged in.
     */
    private void beenKickout(StringCallback callback) {
        CRLog.i(TAG, "beenKickout");

        try {
            JSONObject rspJson = new JSONObject();
            String sessionId = Login.getInstance().getSessionId();
            rspJson.put("sessionID", sessionId);
            rspJson.put("result", SVSDK_ERR_DEF.NOERR);
            CmdImpl.getInstanse().responseCmd(callback, rspJson.toString());
        } catch (Exception ex) {
            CRLog.e(TAG, "beenKickout ex:" + ex.getMessage());
        }

        if (hasLogin()) {
            handshake();
        }
    }

    private void statusReportRsp(String rsp) {
        CRLog.w(TAG, "statusReportRsp");
    }

    private void statusReportFail(SVSDK_ERR_DEF failcode) {
        CRLog.w(TAG, "statusReportFail errCode:" + failcode);

    }

    /**
     * Session and state are stored first so handshake and hasLogin see them. The relogin timer is
     * re-armed, which is harmless in LS_SUCCESS. The handshake loop starts, Call is told, and
     * mEventHandler hears only the first success.
     */
    private void loginSuccess(String sessionID, String callID,
            CALL_STATE callState, String localcall) {
        CRLog.i(TAG, "login success, sessionID:" + sessionID);

        mSessionId = sessionID;
        mLoginState = LoginState.LS_SUCCESS;
        LogReport.getInstance().setNickName(mLoginInfo.sdkUserid);
        LogReport.getInstance().startReportLog(REPORT_INTERNAL);
        AppStateHelper.getInstance().startCheck(
                mContext.getApplicationContext());

        mHandler.removeMessages(MSG_RELOGIN);
        mHandler.sendEmptyMessageDelayed(MSG_RELOGIN, AUTO_RELOGIN_INTERVAL);
        startHandshake();

        Call.getInstance().onLoginSuccess(callID, callState, localcall);
        if (mHasLoginSuccess) {
            return;
        }
        mHasLoginSuccess = true;
        if (mEventHandler != null) {
            mEventHandler.loginSuccess();
        }

    }

    /**
     * Sets the baseline so the first gap is measured from login.
     */
    private void startHandshake() {
        mHandshakeTime = System.currentTimeMillis();
        mHandler.removeMessages(MSG_HANDSHAKE);
        mHandler.sendEmptyMessageDelayed(MSG_HANDSHAKE, HANDSHAKE_INTERVAL);
    }

    private void stopHandshake() {
        mHandshakeTime = 0;
        mHandler.removeMessages(MSG_HANDSHAKE);
    }

    /**
     * Does nothing during a call. logout(true) keeps LoginInfo so that waking can log in again,
     * and the log report slows to every 5 minutes.
     */
    private void appSleep() {
        if (Call.getInstance().getCallStatus() != CALL_STATE.IDLE) {
            return;
        }

        CRLog.i(TAG, "appSleep");
        mAppSleep = true;
        logout(true);
        LogReport.getInstance().startReportLog(APP_SLEEP_REPORT_INTERNAL);
    }

    /**
     * Clears sleep and the background timer, then starts a relogin if in LS_NULL. Returns true
     * when a session exists or a login is underway, since login() sets LS_LOGINING before sending.
     */
    public boolean appWakeUp() {
        mAppBackgroundTime = 0;
        mAppSleep = false;
        boolean canTryCmd = false;
        if (mLoginState == LoginState.LS_NULL) {
            CRLog.i(TAG, "appWakeUp relogin");
            reLogin();
        }
        if (mLoginState == LoginState.LS_SUCCESS
                || mLoginState == LoginState.LS_LOGINING) {
            canTryCmd = true;
        }
        return canTryCmd;
    }

    /**
     * Like appWakeUp, but the sleep flag stays, so reLogin still refuses while asleep in the
     * background.
     */
    public boolean checkLoginStateAndTryRelogin() {
        boolean canTryCmd = false;
        if (mLoginState == LoginState.LS_NULL) {
            reLogin();
        }
        if (mLoginState == LoginState.LS_SUCCESS
                || mLoginState == LoginState.LS_LOGINING) {
            canTryCmd = true;
        }
        return canTryCmd;
    }

    /**
     * True means the report was queued, not answered; false means not logged in or the JSON build
     * failed.
     */
    public boolean statusReport() {
        if (!hasLogin()) {
            CRLog.i(TAG, "statusReport Fail loginstate null");
            return false;
        }

        JSONObject json = new JSONObject();
        try {
            MODULE_DEF module = MODULE_DEF.login;
            json.put("module", module.toString());
            CMD_DEF cmd = CMD_DEF.statusreport;
            json.put("cmd", cmd.toString());
            json.put("nettype", AndroidTools.getNetworkInfo(mContext));
            json.put("netstatus", 1);
            json.put("callstatus", Call.getInstance().getCallStatus());
            json.put("sessionID", getSessionId());
            String body = json.toString();
            CmdImpl.getInstanse().beginSendCmd(module, cmd, body);
            return true;
        } catch (JSONException e) {
            CRLog.w(TAG, "statusReport ex:" + e.getMessage());
            return false;
        }
    }

    private void handShakeRsp(String rsp) {

    }

    private void handShakeFail(SVSDK_ERR_DEF failcode) {
        CRLog.w(TAG, "handShakeFail errCode:" + failcode);
    }

    public boolean hasLogin() {
        return (mLoginState == LoginState.LS_SUCCESS);
    }

    /**
     * Checks in order: null info, state not LS_NULL, no network. Failures reach callers later
     * through the handler, never during this call.
     */
    private void login(LoginInfo loginInfo) {
        SVSDK_ERR_DEF errCode = SVSDK_ERR_DEF.NOERR;
        // This login supersedes any pending network-change message.
        mHandler.removeMessages(MSG_NETCHANGED);
        if (loginInfo == null) {
            errCode = SVSDK_ERR_DEF.DATA_ERR;
        } else if (mLoginState != LoginState.LS_NULL) {
            errCode = SVSDK_ERR_DEF.LOGIN_STATE_ERR;
        } else if (!AndroidTools.isNetworkAvailable(mContext)) {
            errCode = SVSDK_ERR_DEF.NETWORK_ERR;
        } else {
            loginInfo.initData();
            CRLog.d(TAG, "login userID:" + loginInfo.sdkUserid + " callId:"
                    + loginInfo.callId + " UUID:" + loginInfo.userid
                    + " myPhoneNum:" + loginInfo.myPhoneNum + " NetworkInfo:"
                    + AndroidTools.getNetworkInfo(mContext));

            // Set before sending, so another login or reLogin issued before the reply is rejected.
            mLoginState = LoginState.LS_LOGINING;

            JSONObject json = new JSONObject();
            try {
                MODULE_DEF module = MODULE_DEF.login;
                json.put("module", module.toString());
                CMD_DEF cmd = CMD_DEF.login;
                json.put("cmd", cmd.toString());

                json.put("appid", loginInfo.appid);
                json.put("userid", loginInfo.userid);
                json.put("app_bundle_id", mContext.getPackageName());
                json.put("sdk_userid", loginInfo.sdkUserid);
                json.put("version", loginInfo.version);
                json.put("ver_code", loginInfo.verCode);
                json.put("language", loginInfo.language);
                json.put("sysInfo", loginInfo.sysInfo);
                json.put("callID", loginInfo.callId);

                if (!TextUtils.isEmpty(loginInfo.myPhoneNum)) {
                    json.put("sdk_number", loginInfo.myPhoneNum);
                }

                String body = json.toString();
                CmdImpl.getInstanse().beginSendCmd(module, cmd, body);
            } catch (JSONException e) {
                errCode = SVSDK_ERR_DEF.DATA_ERR;
                CRLog.w(TAG, "login ex:" + e.getMessage());
            }

        }

        if (errCode != SVSDK_ERR_DEF.NOERR) {
            final SVSDK_ERR_DEF failCode = errCode;
            // LOGIN_STATE_ERR goes straight to mEventHandler and leaves the state alone, since a
            // login is already underway or done. Other codes pass through loginFail, which resets
            // to LS_NULL.
            mHandler.post(new Runnable() {
                public void run() {
                    if (failCode == SVSDK_ERR_DEF.LOGIN_STATE_ERR) {
                        if (mEventHandler != null) {
                            mEventHandler.loginFail(failCode);
                        }
                        return;
                    }
                    loginFail(failCode);
                }
            });
        } else {
            // Kept only when the request went out, which lets reLogin retry with it.
            mLoginInfo = loginInfo;
        }
    }

    /**
     * Always resets to LS_NULL and tells Call. After an earlier success, LoginInfo is kept and
     * nothing is reported, so the relogin loop keeps retrying. Before one, LoginInfo is dropped
     * and the failure is reported, which stops retries.
     */
    private void loginFail(final SVSDK_ERR_DEF failcode) {
        CRLog.i(TAG, "loginFail:" + failcode + " mLoginState:" + mLoginState);
        mLoginState = LoginState.LS_NULL;
        Call.getInstance().onLoginFail();
        if (mHasLoginSuccess) {
            return;
        }
        mLoginInfo = null;
        if (mEventHandler != null) {
            mEventHandler.loginFail(failcode);
        }
    }

    /**
     * Re-arms its own 10 s timer first, so it repeats whatever happens. It tries only in LS_NULL,
     * not asleep in the background, with LoginInfo present and the network up. A true result means
     * login() was called, and that may still fail later.
     */
    public boolean reLogin() {

        mHandler.removeMessages(MSG_RELOGIN);
        mHandler.sendEmptyMessageDelayed(MSG_RELOGIN, AUTO_RELOGIN_INTERVAL);

        boolean cantry = false;
        if (mLoginState != LoginState.LS_NULL) {

        } else if (mAppSleep && AppStateHelper.getInstance().isAppBackground()) {

        } else if (mLoginInfo == null) {
            CRLog.i(TAG, "reLogin LoginInfo is null");
        } else if (!AndroidTools.isNetworkAvailable(mContext)) {
            CRLog.i(TAG, "reLogin net unavailable");
        } else {
            CRLog.i(TAG, "reLogin");
            cantry = true;
            login(mLoginInfo);
        }
        return cantry;
    }

    /**
     * A live session is probed with a handshake; without one, a relogin is tried if the network is
     * up.
     */
    private void onNetworkChanged() {
        if (hasLogin()) {
            handshake();
        } else if (AndroidTools.isNetworkAvailable(mContext)) {
            reLogin();
        }
    }

    public LoginState getLoginState() {
        return mLoginState;
    }

    /**
     * Returns an empty string when no LoginInfo is held.
     */
    public String getSDKUserID() {
        if (mLoginInfo != null)
            return mLoginInfo.sdkUserid;
        return "";
    }

    /**
     * Null before the first success and after lineOff.
     */
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * CmdImpl delivers replies here; a logout reply needs no action.
     */
    @Override
    public void sendCmdRsp(CMD_DEF cmd, String rsp) {
        switch (cmd) {
        case handshake:
            handShakeRsp(rsp);
            break;
        case statusreport:
            statusReportRsp(rsp);
            break;
        case logout:
            break;
        case login:
            loginRsp(rsp);
            break;
        default:
            CRLog.d(TAG, "sendCmdRsp undeal cmd:" + cmd + " content:" + rsp);
            break;
        }
    }

    /**
     * For login, the reason text is parsed as the server's reply body.
     */
    @Override
    public void sendCmdEx(CMD_DEF cmd, SVSDK_ERR_DEF failcode, String reason) {
        switch (cmd) {
        case handshake:
            handShakeFail(failcode);
            break;
        case statusreport:
            statusReportFail(failcode);
            break;
        case logout:
            break;
        case login:
            loginFail(failcode, reason);
            break;
        default:
            CRLog.d(TAG, "sendCmdRsp undeal cmd:" + cmd + " content:" + reason);
            break;
        }
    }

    /**
     * Only kickout is handled; other commands get no reply.
     */
    @Override
    public void receiveCmd(StringCallback callback, CMD_DEF cmd, String content) {
        switch (cmd) {
        case kickout:
            beenKickout(callback);
            break;
        default:
            break;
        }
    }

    /**
     * Example: a background notice at t=0 starts the timer. A later one at t≥120000 calls appSleep
     * and resets the base to now, so if a call blocked sleep, the next try is two minutes on. A
     * foreground notice clears the timer and wakes the app only when asleep and isRequest is true.
     */
    @Override
    public void notifyAppState(boolean isBackground, boolean isRequest) {

        if (isBackground) {
            if (!mAppSleep) {
                long currTime = System.currentTimeMillis();
                if (mAppBackgroundTime <= 0) {
                    mAppBackgroundTime = currTime;
                } else if ((currTime - mAppBackgroundTime) >= APP_SLEEP_DELAY) {
                    appSleep();
                    mAppBackgroundTime = currTime;
                }
            }
        } else {
            mAppBackgroundTime = 0;
            if (mAppSleep && isRequest) {
                appWakeUp();
            }
        }
    }

}
