/*
 * Receives JPush callbacks, turns JPush message types into the app's PushNotificationMessage and
 * forwards them to the PushMessageHandler held by AppHolder; when no handler is set, messages are
 * only logged. Registration ids from onRegister or onConnected are stored in AppHolder. Arrived
 * notifications reach the handler only when PushUtils.shouldDispatch accepts their extras. Opened
 * notifications reach it only when PushUtils.isReady returns true; otherwise only a pending flag
 * is set through PushUtils.markPending.
 */
package com.brivitro.jiguang.push;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.brivitro.framework.push.PushNotificationMessage;

import unnamed.AppHolder;
import unnamed.LogGate;
import unnamed.PushMessageHandler;
import unnamed.PushUtils;

public class JGPushReceiver extends JPushMessageReceiver {
    /**
     * Copies each notification field one to one, including the Android context, so handlers see
     * the same data as the JPush object; custom messages use their own smaller mapping in
     * onMessage.
     */
    public final PushNotificationMessage toPushMessage(NotificationMessage message) {
        PushNotificationMessage _message = new PushNotificationMessage();
        _message.msgId = message.msgId;
        _message.context = message.context;
        _message.notificationContent = message.notificationContent;
        _message.notificationTitle = message.notificationTitle;
        _message.notificationSmallIcon = message.notificationSmallIcon;
        _message.notificationLargeIcon = message.notificationLargeIcon;
        _message.notificationBuilderId = message.notificationBuilderId;
        _message.notificationBigText = message.notificationBigText;
        _message.notificationBigPicPath = message.notificationBigPicPath;
        _message.notificationInbox = message.notificationInbox;
        _message.notificationPriority = message.notificationPriority;
        _message.notificationCategory = message.notificationCategory;
        _message.notificationId = message.notificationId;
        _message.notificationType = message.notificationType;
        _message.notificationChannelId = message.notificationChannelId;
        _message.webPagePath = message._webPagePath;
        _message.notificationExtras = message.notificationExtras;
        return _message;
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        LogGate.logDebug("JGPushReceiver, onConnected and isConnected=" + isConnected);
        // Asks JPush for the registration id only while AppHolder has none, so repeated connects
        // do not overwrite a stored id; onRegister below sets it unconditionally.
        if (null == AppHolder.jpushRegId) {
            String registrationId = JPushInterface.getRegistrationID(context);
            AppHolder.getInstance().setRegistrationId(registrationId);
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage message) {
        LogGate.logDebug("JGPushReceiver, onMessage and message=" + message.toString());
        // Custom messages carry no display fields, so only id, extras, text and title are mapped.
        PushNotificationMessage _message = new PushNotificationMessage();
        _message.msgId = message.messageId;
        _message.notificationExtras = message.extra;
        _message.notificationContent = message.message;
        _message.notificationTitle = message.title;

        PushMessageHandler msgHandler = AppHolder.getInstance().getMessageHandler();
        if (null != msgHandler) {
            msgHandler.handleMessage(context, _message);
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        LogGate.logDebug("JGPushReceiver, onNotifyMessageArrived and message=" + message.toString());
        PushNotificationMessage _message = toPushMessage(message);
        PushMessageHandler msgHandler = AppHolder.getInstance().getMessageHandler();
        if (null != msgHandler) {
            // The extras decide whether an arrived notification is passed on; rejected ones are
            // dropped after logging.
            if ( PushUtils.shouldDispatch(_message.notificationExtras) ) {
                msgHandler.handleNotifyMessageArrived(context, _message);
            }
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        LogGate.logDebug("JGPushReceiver, onNotifyMessageOpened and message=" + message.toString());
        PushNotificationMessage _message = toPushMessage(message);
        PushMessageHandler msgHandler = AppHolder.getInstance().getMessageHandler();
        if (null != msgHandler) {
            // When not ready, nothing is dispatched and only the pending flag is set; the opened
            // message itself is not kept here, and a successful dispatch clears the flag.
            if ( PushUtils.isReady() ) {
                msgHandler.handleNotifyMessageOpened(context, _message);
                PushUtils.clearPending();
            } else {
                PushUtils.markPending();
            }
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        LogGate.logDebug("JGPushReceiver, onRegister and registrationId=" + registrationId);
        AppHolder.getInstance().setRegistrationId(registrationId);
    }
}
