package unnamed;

import android.app.Application;
import android.content.Context;

import com.brivitro.framework.push.PushHelper;

import java.util.ArrayList;

/**
 * Entry of the app's push at start: it keeps the Application that push registration (PushHelper,
 * which picks the phone maker's push channel) is made with; start builds PushHelper, which starts
 * the channels, and registers the device with the push server.
 */
public class PushInitializer {
    public static Application application;

    public static void init(Context context) {
        application = (Application) context.getApplicationContext();
        AppHolder.appKey = MetaDataUtils.getMetaData(application, "ZPUSH_APPKEY");
        AppHolder.appSecret = MetaDataUtils.getMetaData(application, "ZPUSH_APPSECRET");
        AppHolder.appName = application.getPackageName();
    }

    /** After AppHolder.init: the test environment is the helper's debug switch. */
    public static void start() {
        AppHolder holder = AppHolder.getInstance();
        holder.setPushHelper(new PushHelper(application, holder.isTestEnv()));
        holder.register(new ArrayList<>(), new PushRegisterListener() {
            @Override
            public String getUserId() {
                return CacheStore.getInstance().getString("userId");
            }

            @Override
            public void onSuccess(String registerId) {
                LogGate.logDebug("PushInitializer, registered registerId=" + registerId);
            }

            @Override
            public void onFailure(String msg) {
                LogGate.logDebug("PushInitializer, register failed msg=" + msg);
            }
        });
    }
}
