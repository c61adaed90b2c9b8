package unnamed;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.brivitro.framework.push.base.bean.mqtt.NotificationMessage;
import com.brivitro.mqtt.push.MqttMessageReceiver;
import com.google.gson.Gson;

/**
 * The push server's own channel: MqttManager's session (connected once the device has
 * registered). A notification message is shown, its click coming back to MqttMessageReceiver as
 * "onNotifyMessageOpened", and announced to it as "onNotifyMessageArrived"; a pass-through message
 * (type 2) goes to it as "onMessage".
 */
public class MqttChannel extends PushChannel {
    public MqttChannel(Application application, boolean isDebug) {
        super(application, isDebug);
    }

    @Override
    public boolean init() {
        MqttManager.getInstance().initialize(mApplication, !mIsDebug);
        MqttManager.getInstance().setListener(this::onMessage);
        return true;
    }

    private void onMessage(String payload) {
        MqttLog.logDebug("MqttChannel, onMessage " + payload);
        NotificationMessage message = new Gson().fromJson(payload, NotificationMessage.class);
        if (message == null) {
            return;
        }
        if (message.getMessageType() == 2) {
            send("onMessage", message);
            return;
        }
        Intent click = new Intent(mApplication, MqttMessageReceiver.class).setAction("onNotifyMessageOpened").putExtra("notifyMsg", message);
        PendingIntent pending = PendingIntent.getBroadcast(mApplication, message.getMsgId() == null ? 0 : message.getMsgId().hashCode(),
                click, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager nm = (NotificationManager) mApplication.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(message.getMsgId() == null ? 0 : message.getMsgId().hashCode(), new NotificationCompat.Builder(mApplication, ChannelManager.DEFAULT_CHANNEL_ID)
                .setSmallIcon(mApplication.getApplicationInfo().icon != 0 ? mApplication.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getNotificationTitle())
                .setContentText(message.getNotificationContent())
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build());
        send("onNotifyMessageArrived", message);
    }

    private void send(String action, NotificationMessage message) {
        mApplication.sendBroadcast(new Intent(mApplication, MqttMessageReceiver.class).setAction(action).putExtra("notifyMsg", message));
    }
}
