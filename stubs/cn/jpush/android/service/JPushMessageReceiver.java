/*
 * Stand-in for JPush's JPushMessageReceiver (not served): the app's receiver for
 * cn.jpush.android.intent.RECEIVER_MESSAGE. A "register" extra goes to onRegister, "connected" to
 * onConnected, a "custom" CustomMessage to onMessage, an "arrived" or "opened" NotificationMessage
 * to onNotifyMessageArrived or onNotifyMessageOpened.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    public static final String KEY_REGISTER = "register";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(KEY_REGISTER)) {
            onRegister(context, intent.getStringExtra(KEY_REGISTER));
        }
        if (intent.hasExtra("connected")) {
            onConnected(context, intent.getBooleanExtra("connected", false));
        }
        if (intent.hasExtra("custom")) {
            onMessage(context, (CustomMessage) intent.getSerializableExtra("custom"));
        }
        if (intent.hasExtra("arrived")) {
            NotificationMessage message = (NotificationMessage) intent.getSerializableExtra("arrived");
            message.context = context;
            onNotifyMessageArrived(context, message);
        }
        if (intent.hasExtra("opened")) {
            NotificationMessage message = (NotificationMessage) intent.getSerializableExtra("opened");
            message.context = context;
            onNotifyMessageOpened(context, message);
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
