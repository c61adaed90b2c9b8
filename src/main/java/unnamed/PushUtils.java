package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.brivitro.framework.push.base.bean.MiPushMessage;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Helpers of the push client: device id, JSON, signing, payload checks. */
public class PushUtils {
    private static final Gson GSON = new Gson();
    private static volatile boolean pending;

    /** ANDROID_ID, or an id made once and kept in PushPrefs when the phone has none. */
    public static String getDeviceId() {
        Context context = AppHolder.getInstance().getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = PushPrefs.getInstance().getString("device_id");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PushPrefs.getInstance().putString2("device_id", id);
        }
        return id;
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    /** The MAC of data under key with the given algorithm, as hex. */
    public static String hmac(String key, String data, String algorithm) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(String.valueOf(key).getBytes(StandardCharsets.UTF_8), algorithm));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The content and id of a MiPush message (the "key_message" extra of a click). */
    public static MiPushMessage parseMiPushMessage(Serializable serializable) {
        com.xiaomi.mipush.sdk.MiPushMessage message = (com.xiaomi.mipush.sdk.MiPushMessage) serializable;
        MiPushMessage result = new MiPushMessage();
        result.content = message.getContent();
        result.messageId = message.getMessageId();
        return result;
    }

    public static boolean hasContent(String content) {
        return !TextUtils.isEmpty(content) && !"{}".equals(content.trim());
    }

    /** A notification's payload is the server's JSON object with its message id. */
    public static boolean isNotificationData(String data) {
        return jsonObject(data) != null && jsonObject(data).has("msgId");
    }

    /** Extras worth handing on: a JSON object. */
    public static boolean shouldDispatch(String extras) {
        return jsonObject(extras) != null;
    }

    /** Whether the app's start has made its push handler. */
    public static boolean isReady() {
        return AppHolder.getInstance().getMessageHandler() != null;
    }

    public static void markPending() {
        pending = true;
    }

    public static void clearPending() {
        pending = false;
    }

    public static boolean isMainProcess() {
        Context context = AppHolder.getInstance().getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    private static JSONObject jsonObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
