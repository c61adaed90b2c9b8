/*
 * Stand-in for MiPush's PushMessageReceiver (not served): the app's receiver for
 * com.xiaomi.mipush.RECEIVE_MESSAGE. A "key_command" extra goes to onReceiveRegisterResult and
 * onCommandResult; a "key_message" extra (MiPushMessage) to onNotificationMessageClicked when the
 * "key_clicked" extra is set, to onNotificationMessageArrived when it was shown, else to
 * onReceivePassThroughMessage.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String KEY_COMMAND = "key_command";
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_CLICKED = "key_clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(KEY_COMMAND);
        if (command != null) {
            onReceiveRegisterResult(context, command);
            onCommandResult(context, command);
        }
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(KEY_MESSAGE);
        if (message != null) {
            if (intent.getBooleanExtra(KEY_CLICKED, false)) {
                onNotificationMessageClicked(context, message);
            } else if (message.isNotified()) {
                onNotificationMessageArrived(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
