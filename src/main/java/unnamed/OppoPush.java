package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * OPPO's (and OnePlus') channel: HeytapPush with the manifest's OPPO_PUSH_APPKEY and
 * OPPO_PUSH_APPSECRET; its register id reaches AppHolder as brand "oppo".
 */
public class OppoPush extends PushChannel {
    private final String appKey;
    private final String appSecret;

    public OppoPush(Application application, boolean isDebug) {
        super(application, isDebug);
        appKey = MetaDataUtils.getMetaData(application, "OPPO_PUSH_APPKEY");
        appSecret = MetaDataUtils.getMetaData(application, "OPPO_PUSH_APPSECRET");
    }

    @Override
    public boolean init() {
        HeytapPushManager.init(mApplication, mIsDebug);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || !HeytapPushManager.isSupportPush(mApplication)) {
            LogGate.logDebug("OppoPush, init called but no key or no support");
            return false;
        }
        HeytapPushManager.register(mApplication, appKey, appSecret, new ICallBackResultService() {
            @Override
            public void onRegister(int responseCode, String registerID) {
                LogGate.logDebug("OppoPush, onRegister code=" + responseCode + " registerID=" + registerID);
                if (responseCode == 0 && !TextUtils.isEmpty(registerID)) {
                    AppHolder.getInstance().setPushId("oppo", registerID);
                }
            }
        });
        return true;
    }

    /** OPPO shows no notifications until the user allows them. */
    public void requestNotificationPermission() {
        HeytapPushManager.requestNotificationPermission();
    }
}
