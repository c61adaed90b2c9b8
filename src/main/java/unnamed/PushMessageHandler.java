package unnamed;

import android.content.Context;

import com.brivitro.framework.push.PushNotificationMessage;

/**
 * Where every push channel hands its messages (AppHolder.getMessageHandler(), PushHelper's): a
 * pass-through message, a notification that arrived, a notification that was clicked.
 */
public interface PushMessageHandler {
    void handleMessage(Context context, PushNotificationMessage message);

    void handleNotifyMessageArrived(Context context, PushNotificationMessage message);

    void handleNotifyMessageOpened(Context context, PushNotificationMessage message);
}
