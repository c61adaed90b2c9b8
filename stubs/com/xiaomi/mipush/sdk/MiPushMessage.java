/* Stand-in for MiPush's MiPushMessage (not served): a message as MiPush hands it, Serializable. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    public String messageId;
    public String title;
    public String content;
    public String description;
    public String alias;
    public String userAccount;
    public String category;
    public int notifyId;
    public int notifyType;
    public boolean notified;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getCategory() {
        return category;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public boolean isNotified() {
        return notified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", title=" + title + ", content=" + content + ", notified=" + notified + "}";
    }
}
