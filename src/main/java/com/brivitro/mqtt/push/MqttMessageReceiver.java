/*
 * Handles MQTT push broadcasts. The intent action picks which PushMessageHandler method runs, and
 * the parcelable under "notifyMsg" is first mapped to a PushNotificationMessage; opened
 * notifications also report a receipt through AppHolder before dispatch.
 */
package com.brivitro.mqtt.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.framework.push.base.bean.mqtt.NotificationMessage;

import unnamed.AppHolder;
import unnamed.PushMessageHandler;

public class MqttMessageReceiver extends BroadcastReceiver {
    /**
     * Extras come from the MQTT message's data; this path has no icon, channel or style fields.
     */
    public final PushNotificationMessage toPushMessage(NotificationMessage message) {
        PushNotificationMessage _message = new PushNotificationMessage();
        _message.msgId = message.getMsgId();
        _message.notificationContent = message.getNotificationContent();
        _message.notificationTitle = message.getNotificationTitle();
        _message.notificationExtras = message.getData();
        return _message;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // A broadcast without an action is ignored before the extra is read.
            if (null == action) {
                return;
            }
            // If the extra is missing, msg is null and its first use throws, which the catch below
            // prints, so nothing is dispatched.
            NotificationMessage msg = intent.getParcelableExtra("notifyMsg");
            PushMessageHandler msgHandler = AppHolder.getInstance().getMessageHandler();
            if (msgHandler != null) {
                // Actions other than these three are ignored.
                switch (action) {
                    case "onNotifyMessageOpened":
                        AppHolder.getInstance().reportReceipt(msg.getMsgId(), msg.getBrandTraceId(), 2, "mqtt");
                        msgHandler.handleNotifyMessageOpened(context, toPushMessage(msg));
                        break;
                    case "onMessage":
                        msgHandler.handleMessage(context, toPushMessage(msg));
                        break;
                    case "onNotifyMessageArrived":
                        msgHandler.handleNotifyMessageArrived(context, toPushMessage(msg));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
