/*
 * Receives HMS push callbacks. It logs each event, stores a new token in AppHolder and sends
 * incoming messages to AppHolder's PushMessageHandler. Data that PushUtils classes as a
 * notification goes to handleNotifyMessageArrived unless
 * LegoPushMessageActivity.lastNotificationExtras already contains it. Other data goes to
 * handleMessage. When there is no handler, messages are only logged.
 */
package com.brivitro.huawei.push;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.hms.push.SendException;
import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.framework.push.base.LegoPushMessageActivity;

import unnamed.AppHolder;
import unnamed.LogGate;
import unnamed.PushMessageHandler;
import unnamed.PushUtils;

//华为推送
public class HuaWeiPushService extends HmsMessageService {
    /**
     * 在收到消息后触发。我们可以再这个方法里进行消息处理。
     *
     * @param message [RemoteMessage] RemoteMessage类实例对象。
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Logs every field of the message, or "null" when there is none.
        LogGate.logDebug("HuaWeiPushService, onMessageReceived called and message="
            + (message == null ? null : "get Data: "+ message.getData() +
            "\n getFrom: "+ message.getFrom() +
            "\n getTo: "+ message.getTo() +
            "\n getMessageId: "+ message.getMessageId() +
            "\n getSendTime: "+ message.getSentTime() +
            "\n getDataMap: "+ message.getDataOfMap() +
            "\n getMessageType: "+ message.getMessageType() +
            "\n getTtl: "+ message.getTtl() +
            "\n getToken: "+ message.getToken()));
        if (null != message) {
            PushNotificationMessage pushMessage = new PushNotificationMessage();
          pushMessage.notificationExtras = message.getData();
          pushMessage.context = AppHolder.getInstance().getContext();
          PushMessageHandler handler = AppHolder.getInstance().getMessageHandler();
            if (null != handler) {
              if (PushUtils.isNotificationData(message.getData())) {
                // Skips notification data contained in lastNotificationExtras; the static is reset
                // to null only after a delivery, so a skipped message leaves it in place and later
                // matching data is skipped too.
                if(LegoPushMessageActivity.lastNotificationExtras==null || !LegoPushMessageActivity.lastNotificationExtras.contains(message.getData())) {
                  handler.handleNotifyMessageArrived(AppHolder.getInstance().getContext(), pushMessage);
                  LegoPushMessageActivity.lastNotificationExtras = null;
                }

              } else {
                handler.handleMessage(AppHolder.getInstance().getContext(), pushMessage);
              }
            }
        }
    }

    /**
     * @param s [String] 消息ID。
     */
    @Override
    public void onMessageSent(String s) {
        LogGate.logDebug("HuaWeiPushService, onMessageSent called and msgId=" + s);
    }

    /**
     * 当token更新时触发此方法。
     *
     * @param token [String] 新的token值。
     */
    @Override
    public void onNewToken(String token) {
        LogGate.logDebug("HuaWeiPushService, onNewToken called and token=" + token);
        // A null or empty token is ignored, keeping whatever token AppHolder already holds.
        if (!TextUtils.isEmpty(token)) {
            AppHolder.getInstance().setToken(token);
        }
    }

    /**
     * @param msgId [String] 消息ID。
     * @param exception [Exception] SendException类实例对象。
     */
    @Override
    public void onSendError(String msgId, Exception exception) {
        // The error code is shown only for a SendException; other exceptions log an empty code.
        LogGate.logDebug("HuaWeiPushService, onSendError called and msgId=" + msgId + " errorCode=" +
                (exception instanceof SendException ? ((SendException) exception).getErrorCode() : "") +
                " errorMsg=" + exception.getMessage());
    }

}
