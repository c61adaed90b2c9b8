package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.brivitro.framework.voip.VoipCallBean;
import com.dortanex.core.CALL_STATE;
import com.dortanex.core.CallInfo;
import com.dortanex.core.DortaNex;
import com.dortanex.core.DortaNexEventHandler;
import com.dortanex.core.LocalCallLog;
import com.dortanex.core.SVSDK_ERR_DEF;

import java.util.ArrayList;

/**
 * The VoIP caller. verifyBalance applies for the call-out with the call back end (VoipClient);
 * makeCall logs the call SDK in and calls out with what the back end granted, and passes the
 * SDK's events on to the CallListener of the call.
 */
public class UserInfo implements DortaNexEventHandler {
    /** onCallStateChanged codes: the call is going out, the call is talking. */
    public static final int STATE_CALLING = -100;
    public static final int STATE_TALKING = -101;

    private static UserInfo instance;

    private Context context;
    private String token;
    private String secretKey;
    private String userCode;
    private String bu;
    private boolean active;
    private VoipCallBean callBean;
    private CallListener callListener;
    private String callId = "";
    private CallLogListener callLogListener;

    public interface BalanceListener {
        void onEnableUse(VoipCallBean callBean);

        void onNoBalance(String msg);

        void onError(int code, String msg);
    }

    public interface CallListener {
        void notifyPeerAccept();

        void onNewIncomingArrived();

        /** eventCode 0: ended normally; else the SDK's error (SVSDK_ERR_DEF code, or 1000 + ordinal). */
        void onCallEnd(String callId, int eventCode);

        void onCallFailed(String msg);

        void onPeerEvent(String msg);

        void onCallRinging(String msg);

        void onLoginFail(String msg);

        void onHandUpSuccess();

        void onHandUpFail(String msg);

        void onCarrierError(String msg);

        void onCallSuccess();

        void onCallStateChanged(int code, String msg);

        void notifySpeakerChanged(int speakerOut);

        void onLoginSuccess();

        void makeNativeCall(String number, String msg);

        void onNotificationBuilt(Notification.Builder notification);
    }

    public interface CallLogListener {
        void onCallLog(ArrayList<LocalCallLog> callLogs);
    }

    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getUserCode() {
        return TextUtils.isEmpty(userCode) ? UserInfoHolder.getInstance().getUserId() : userCode;
    }

    public String getBu() {
        return bu;
    }

    /** The signed user of the call back end (with a token the requests are signed with the secret key). */
    public void setUser(String userCode, String bu, String token, String secretKey) {
        this.userCode = userCode;
        this.bu = bu;
        this.token = token;
        this.secretKey = secretKey;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Applies for the call-out; the granted call comes back to onEnableUse. */
    public void verifyBalance(Activity activity, VoipCallBean bean, BalanceListener listener) {
        if (activity != null) {
            context = activity.getApplicationContext();
        }
        if (VoipClient.getApi() == null) {
            VoipClient.initialize(null, context != null ? context.getPackageName() : "", false, false);
        }
        VoipClient.requestCall(bean, listener);
    }

    /** Logs the SDK in (once) and calls out with the granted call; events go to listener. */
    public void makeCall(VoipCallBean bean, CallListener listener) {
        Context ctx = context != null ? context : AppContextHolder.getContext();
        DortaNex sdk = DortaNex.getInstance();
        sdk.init(ctx, DeviceIdProvider.getDeviceId(), this);
        callBean = bean;
        callListener = listener;
        active = true;
        if (!sdk.hasLogin()) {
            sdk.login(TextUtils.isEmpty(getUserCode()) ? bean.getCallerNum() : getUserCode(), bean.getCallerNum());
        }
        Object city = bean.getExtValues() == null ? null : bean.getExtValues().get("cityName");
        sdk.callout(bean.getCalledNum(), false, bean.getCallerNum(), bean.getToken(), bean.getSN(),
                city == null ? "" : city.toString(), bean.getExpressCode(), bean.getExpressType(), 1);
        CallInfo info = sdk.getCallInfo();
        callId = info != null && info.callId != null ? info.callId : "";
    }

    /** Ends the call in progress, if any, and forgets it; the end still reaches its listener. */
    public void reset() {
        if (DortaNex.getInstance().isInited() && DortaNex.getInstance().getCallInfo() != null) {
            DortaNex.getInstance().hangupCall();
        }
        callBean = null;
    }

    /** The calls started between the two times (ms), newest first. */
    public void getCallLog(long startTime, long endTime, CallLogListener listener) {
        callLogListener = listener;
        DortaNex.getInstance().getLocalCallLog(startTime, endTime);
    }

    private String message(SVSDK_ERR_DEF err) {
        Context ctx = context != null ? context : AppContextHolder.getContext();
        return ctx == null ? err.toString() : ctx.getString(ErrorMessageMapper.getErrorStringId(err));
    }

    private static int endCode(SVSDK_ERR_DEF err) {
        return err.code() > 0 ? err.code() : 1000 + err.ordinal();
    }

    @Override
    public void loginSuccess() {
        if (callListener != null) callListener.onLoginSuccess();
    }

    @Override
    public void loginFail(SVSDK_ERR_DEF err) {
        if (callListener != null) callListener.onLoginFail(message(err));
    }

    @Override
    public void onGetLocalCallLog(ArrayList<LocalCallLog> callLogs) {
        if (callLogListener != null) callLogListener.onCallLog(callLogs);
    }

    @Override
    public void warning(String warning) {
        if (callListener != null) callListener.onPeerEvent(warning);
    }

    @Override
    public void callSuccess(CallInfo callInfo) {
        if (callInfo != null && callInfo.callId != null) callId = callInfo.callId;
        if (callListener != null) callListener.onCallSuccess();
    }

    @Override
    public void callFail(SVSDK_ERR_DEF err, String localCallNumber) {
        active = false;
        if (callListener == null) return;
        String msg = message(err);
        if (err == SVSDK_ERR_DEF.ERR_CARRIER_ERROR) {
            callListener.onCarrierError(msg);
        }
        callListener.onCallFailed(msg);
        if (!TextUtils.isEmpty(localCallNumber)) {
            callListener.makeNativeCall(localCallNumber, msg);
        }
        callListener.onCallEnd(callId, endCode(err));
    }

    @Override
    public void hangupSuccess() {
        if (callListener != null) callListener.onHandUpSuccess();
    }

    @Override
    public void notifyCallRelease() {
        active = false;
        if (callListener != null) callListener.onCallEnd(callId, 0);
    }

    @Override
    public void acceptSuccess() {
    }

    @Override
    public void acceptFail(SVSDK_ERR_DEF err) {
    }

    @Override
    public void notifyCallin(CallInfo callInfo) {
        if (callListener != null) callListener.onNewIncomingArrived();
    }

    @Override
    public void notifyPeerAccept() {
        if (callListener != null) callListener.notifyPeerAccept();
    }

    @Override
    public void notifyCallStateChanged(CALL_STATE newState, CALL_STATE oldState) {
        if (callListener == null) return;
        if (newState == CALL_STATE.CALLRINGING) {
            callListener.onCallRinging(newState.toString());
        }
        int code = newState == CALL_STATE.CALLING ? STATE_CALLING
                : newState == CALL_STATE.TALKING ? STATE_TALKING : newState.ordinal();
        callListener.onCallStateChanged(code, newState.toString());
    }

    @Override
    public void configCallNotification(Notification.Builder builder) {
        if (callListener != null) callListener.onNotificationBuilt(builder);
    }

    @Override
    public void sendDtmfSuccess() {
    }

    @Override
    public void sendDtmfFail(SVSDK_ERR_DEF err) {
    }

    @Override
    public void notifySpeakerChanged(int speakerType) {
        if (callListener != null) callListener.notifySpeakerChanged(speakerType);
    }
}
