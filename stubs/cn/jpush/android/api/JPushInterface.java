/*
 * Stand-in for JPush's JPushInterface (not served): init makes this app's registration id on this
 * phone (from the package and ANDROID_ID) and hands it to the app's JPushMessageReceiver (action
 * cn.jpush.android.intent.RECEIVER_MESSAGE, onRegister), as JPush does; stopPush/resumePush keep
 * whether push is stopped.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.UUID;

public class JPushInterface {
    private static boolean stopped;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.KEY_REGISTER, getRegistrationID(context)));
    }

    public static String getRegistrationID(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((context.getPackageName() + "/jpush/" + device).getBytes()).toString().replace("-", "").substring(0, 19);
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }
}
