/* Stand-in for JPush's NotificationMessage (not served): a notification as JPush hands it. */
package cn.jpush.android.api;

import android.content.Context;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    public String msgId;
    public transient Context context;
    public String notificationContent;
    public String notificationTitle;
    public String notificationSmallIcon;
    public String notificationLargeIcon;
    public String notificationExtras;
    public int notificationBuilderId;
    public String notificationBigText;
    public String notificationBigPicPath;
    public String notificationInbox;
    public int notificationPriority;
    public String notificationCategory;
    public int notificationId;
    public int notificationType;
    public String notificationChannelId;
    public String _webPagePath;

    @Override
    public String toString() {
        return "NotificationMessage{msgId=" + msgId + ", notificationTitle=" + notificationTitle + ", notificationExtras=" + notificationExtras + "}";
    }
}
