/*
 * Receives vivo push callbacks and only logs them through LogGate: the registration id, a
 * notification click, and the text of a transmission message; nothing is stored or forwarded.
 */
package com.brivitro.vivo.push;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import unnamed.LogGate;

public class VivoBroadcastReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // The regId is logged but not kept, unlike the Xiaomi receiver, which saves its id in
        // AppHolder.
        LogGate.logDebug("VivoBroadcastReceiver, onReceiveRegId regId=" + regId);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        LogGate.logDebug("VivoBroadcastReceiver, onNotificationMessageClicked");
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        LogGate.logDebug("VivoBroadcastReceiver, onTransmissionMessage message=" + unvarnishedMessage.getMessage());
    }
}
