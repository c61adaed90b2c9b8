/*
 * Stand-in for HMS Push's HmsMessageService (not served): started with the action
 * com.huawei.push.action.MESSAGING_EVENT, it hands a "token" extra to onNewToken and a "message"
 * extra (a RemoteMessage's Bundle) to onMessageReceived, as HMS does.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra("token")) {
                onNewToken(intent.getStringExtra("token"));
            }
            Bundle message = intent.getBundleExtra("message");
            if (message != null) {
                onMessageReceived(new RemoteMessage(message));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onNewToken(String token) {
    }

    public void onSendError(String msgId, Exception exception) {
    }
}
