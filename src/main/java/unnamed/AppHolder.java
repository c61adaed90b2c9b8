package unnamed;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.brivitro.framework.push.PushHelper;

import java.util.List;

/**
 * Settings and state of the app's push client: whether push is on, the server timeout in seconds,
 * and (from init) the Application, debug logging and the test environment. It also holds the push
 * app's key and secret, the ids the channels hand in (a phone maker's token or regId, JPush's
 * registration id), the {@link PushHelper} built at start and the badge count.
 */
public class AppHolder {
    private static final AppHolder INSTANCE = new AppHolder();
    /** The push server's app key and secret (requests are signed with them) and the app's name there. */
    public static String appKey;
    public static String appSecret;
    public static String appName;
    /** The phone maker's channel ("huawei", "xiaomi", "oppo", "vivo") and its id for this device. */
    public static String pushBrand;
    public static String pushRegId;
    /** JPush's registration id. */
    public static String jpushRegId;
    private boolean enabled;
    private int timeout;
    private Application application;
    private boolean debug;
    private boolean testEnv;
    private boolean mqttEnabled = true;
    private boolean oppoEnabled = true;
    private boolean vivoEnabled = true;
    private PushHelper pushHelper;
    private List<String> tags;
    private PushRegisterListener registerListener;
    private int badgeCount;

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTimeout(int seconds) {
        timeout = seconds;
    }

    public void init(Application application, boolean debug, boolean testEnv) {
        this.application = application;
        this.debug = debug;
        this.testEnv = testEnv;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTimeout() {
        return timeout;
    }

    public Context getContext() {
        return application;
    }

    public boolean isTestEnv() {
        return testEnv;
    }

    /** The default channel: the push server's own MQTT channel, or JPush when it is off. */
    public boolean isMqttEnabled() {
        return mqttEnabled;
    }

    public void setMqttEnabled(boolean mqttEnabled) {
        this.mqttEnabled = mqttEnabled;
    }

    public boolean isJpushEnabled() {
        return !mqttEnabled;
    }

    public boolean isOppoEnabled() {
        return oppoEnabled;
    }

    public boolean isVivoEnabled() {
        return vivoEnabled;
    }

    public void setPushHelper(PushHelper pushHelper) {
        this.pushHelper = pushHelper;
    }

    public PushHelper getPushHelper() {
        return pushHelper;
    }

    /** The push server's client, for the MQTT token. */
    public PushRepository getPushApi() {
        return pushHelper.getPushRepository();
    }

    /** Where the channels hand their messages: PushHelper re-sends them to the app as broadcasts. */
    public PushMessageHandler getMessageHandler() {
        return pushHelper != null ? pushHelper.getPushListener() : null;
    }

    /** Registers with the push server; a phone maker's id arriving later registers again. */
    public void register(List<String> tags, PushRegisterListener listener) {
        this.tags = tags;
        this.registerListener = listener;
        pushHelper.register(tags, listener);
    }

    public void unregister(UnregisterListener listener) {
        registerListener = null;
        if (pushHelper != null) {
            pushHelper.unregister(listener);
        }
    }

    /** The id the push server gave this device. */
    public String getRegistrationId() {
        return pushHelper != null ? pushHelper.getRegisterId() : null;
    }

    public String getUserId() {
        return pushHelper != null ? pushHelper.getUserId() : null;
    }

    /** The MQTT client id asked for: the device's registration id, whose topic the server sends to. */
    public String getClientId() {
        return getRegistrationId();
    }

    /** HMS token. */
    public void setToken(String token) {
        setPushId("huawei", token);
    }

    /** MiPush regId. */
    public void setRegId(String regId) {
        setPushId("xiaomi", regId);
    }

    public void setPushId(String brand, String id) {
        pushBrand = brand;
        pushRegId = id;
        if (registerListener != null && pushHelper != null) {
            pushHelper.register(tags, registerListener);
        }
    }

    /** JPush's registration id; registration waits for it while JPush is the default channel. */
    public void setRegistrationId(String registrationId) {
        jpushRegId = registrationId;
        if (pushHelper != null) {
            pushHelper.doActionAfterJpush();
        }
    }

    /** Sends a receipt (1 arrived, 2 opened) for a message to the push server. */
    public void reportReceipt(String msgId, String traceId, int type, String channel) {
        if (pushHelper != null) {
            pushHelper.receiptMessage(msgId, traceId, type, channel);
        }
    }

    /** MQTT reconnects: at most 3 in a row, 5 seconds apart. */
    public int getMaxRetryCount() {
        return 3;
    }

    public int getReconnectInterval() {
        return 5;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /** The app icon's badge; Huawei's launcher takes it through its provider. */
    public void setBadgeCount(Context context, int count) {
        badgeCount = count;
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            try {
                Bundle extra = new Bundle();
                extra.putString("package", context.getPackageName());
                extra.putString("class", context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
                extra.putInt("badgenumber", count);
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
