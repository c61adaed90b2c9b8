/*
 * Stand-in for vivo push's OpenClientPushMessageReceiver (not served): the app's receiver for
 * com.vivo.pushclient.action.RECEIVE; a "regId" extra goes to onReceiveRegId, a "clicked"
 * UPSNotificationMessage to onNotificationMessageClicked, a "message" UnvarnishedMessage to
 * onTransmissionMessage.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("regId")) {
            onReceiveRegId(context, intent.getStringExtra("regId"));
        }
        if (intent.hasExtra("clicked")) {
            onNotificationMessageClicked(context, (UPSNotificationMessage) intent.getSerializableExtra("clicked"));
        }
        if (intent.hasExtra("message")) {
            onTransmissionMessage(context, (UnvarnishedMessage) intent.getSerializableExtra("message"));
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }
}
