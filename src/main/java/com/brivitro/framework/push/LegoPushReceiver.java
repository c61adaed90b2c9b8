/*
 * Broadcast receiver that reads the "actionType" string and the "pushNotificationMessage"
 * parcelable from an intent. It routes the message to one of three empty hook methods, which
 * subclasses override. It reads the same extra keys that PushHelper.sendBroadcast writes.
 */
package com.brivitro.framework.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LogGate;

/**
 * 消息接收器
 */
public class LegoPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionType = intent.getStringExtra("actionType");
        // The message may be null; it is logged and passed to the hooks as it is.
        PushNotificationMessage message = intent.getParcelableExtra("pushNotificationMessage");
        LogGate.logDebug("LegoPushReceiver, onReceive called and actionType=" + actionType + " message=" + (message != null ? message.toString() : null));
        // A switch on a String throws NullPointerException when actionType is null, so the intent
        // must carry that extra; unknown values are only logged.
        switch (actionType) {
            case "onMessage":
                handleMessage(context, message);
                break;
            case "onNotifyMessageArrived":
                handleNotifyMessageArrived(context, message);
                break;
            case "onNotifyMessageOpened":
                handleNotifyMessageOpened(context, message);
                break;
            default:
                LogGate.logVerbose("LegoPushReceiver, onReceive called but unexpected action=" + actionType);
                break;
        }
    }

    /**
     * 透传消息会回调该方法
     */
    public void handleMessage(Context context, PushNotificationMessage message) {

    }

    /**
     * 通知消息到达后会回调该方法
     */
    public void handleNotifyMessageArrived(Context context, PushNotificationMessage message) {

    }

    /**
     * 通知消息被点击时会回调该方法
     */
    public void handleNotifyMessageOpened(Context context, PushNotificationMessage message) {

    }
}
