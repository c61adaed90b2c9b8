/*
 * Receives Xiaomi push callbacks and stores the registration id from a successful register command
 * in the AppHolder singleton. Pass-through messages and arrived notifications are turned into
 * PushNotificationMessage objects and passed to the message handler that AppHolder holds. Command
 * results are ignored and clicks are only logged. When no handler is set, messages are only
 * logged.
 */
package com.brivitro.xiaomi.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.brivitro.framework.push.PushNotificationMessage;

import java.util.List;

import unnamed.AppHolder;
import unnamed.LogGate;
import unnamed.PushMessageHandler;
import unnamed.PushUtils;

public class XiaomiBroadcastReceiver extends PushMessageReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    /**
     * Copies the Xiaomi message fields one-to-one into the framework message type, with the
     * content string becoming notificationExtras; both receive paths share this mapping.
     */
    private PushNotificationMessage convertMessage(MiPushMessage xiaomiMessage) {
        PushNotificationMessage message = new PushNotificationMessage();
        message.msgId = xiaomiMessage.getMessageId();
        message.notificationTitle = xiaomiMessage.getTitle();
        message.alias = xiaomiMessage.getAlias();
        message.userAccount = xiaomiMessage.getUserAccount();
        message.notificationCategory = xiaomiMessage.getCategory();
        message.notificationId = xiaomiMessage.getNotifyId();
        message.notificationType = xiaomiMessage.getNotifyType();
        message.description = xiaomiMessage.getDescription();
        message.notificationExtras = xiaomiMessage.getContent();
        return message;
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogGate.logDebug("XiaomiBroadcastReceiver, onReceiveRegisterResult and message=" + message.toString());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only the first command argument is used; a null or empty argument list yields null,
        // which is then stored as the registration id on success.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        if ("register".equals(command)) {
            // Only a result code of 0 stores the id; any other code leaves the previously stored
            // registration id unchanged.
            if(message.getResultCode() == 0L) {
                AppHolder.getInstance().setRegId(cmdArg1);
            }
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        LogGate.logDebug("XiaomiBroadcastReceiver, onReceivePassThroughMessage and message=" + message.toString());

        PushNotificationMessage pushMsg = convertMessage(message);
        PushMessageHandler handler = AppHolder.getInstance().getMessageHandler();
        // The handler may be unset, in which case the converted message is dropped after logging.
        if (handler != null) {
            handler.handleMessage(context, pushMsg);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogGate.logDebug("XiaomiBroadcastReceiver, onNotificationMessageArrived and message=" + message.toString());

        // Notifications whose content fails PushUtils.hasContent are not forwarded, while
        // pass-through messages are forwarded whatever their content.
        if (!PushUtils.hasContent(message.getContent())) {
            return;
        }

        PushNotificationMessage pushMsg = convertMessage(message);
        PushMessageHandler handler = AppHolder.getInstance().getMessageHandler();
        if (handler != null) {
            handler.handleNotifyMessageArrived(context, pushMsg);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogGate.logDebug("XiaomiBroadcastReceiver, onNotificationMessageClicked and");
    }
}
