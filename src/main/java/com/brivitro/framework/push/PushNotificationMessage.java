/*
 * Parcelable holder for one pass-through or notification push message, sent inside PushHelper's
 * broadcasts and read back by LegoPushReceiver. writeToParcel and the Parcel constructor handle
 * the fields in one fixed order. context is left out of the parcel, so it is null after
 * unparcelling. getPushBrand derives the delivering channel name from the "legoChannel" code in
 * the JSON notificationExtras.
 */
package com.brivitro.framework.push;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到的推送消息或者用户点击APP的消息
 * 注：透传消息和通知消息，都统一为该实体
 */
@Keep
public class PushNotificationMessage implements Parcelable {

    /**
     * Codes stored under "legoChannel" in notificationExtras. getPushBrand does not match
     * BRAND_MQTT, so it maps to "mqtt" like any unknown code.
     */
    public static final String BRAND_JPUSH = "1";
    public static final String BRAND_HUAWEI = "2";
    public static final String BRAND_XIAOMI = "3";
    public static final String BRAND_OPPO = "4";
    public static final String BRAND_VIVO = "5";
    public static final String BRAND_MQTT = "6";

    public static final String TYPE_MESSAGE_ARRIVED = "1";
    public static final String TYPE_PASS_THROUGH_MESSAGE = "2";
    public static final String TYPE_MESSAGE_OPENED = "3";


    @Deprecated
    public static final String NOTIFICATION_DEFAULT_CHANNEL_ID = "zpush";

    /**
     * 消息的ID
     */
    public String msgId;
    /**
     * Not written to the parcel, so a copy that came through an intent has null here; toString
     * still prints it.
     */
    public Context context;

    /**
     * 通知的内容
     */
    public String notificationContent;
    /**
     * 通知标题
     */
    public String notificationTitle;
    /**
     * 小图标
     */
    public String notificationSmallIcon;

    /**
     * 大图标
     */
    public String notificationLargeIcon;
    /**
     * 扩展字段，JSON格式
     */
    public String notificationExtras;
    public int notificationBuilderId;
    public String notificationBigText;
    /**
     * 图片路径
     */
    public String notificationBigPicPath;
    /**
     * 消息列表
     */
    public String notificationInbox;

    /**
     * 级别
     */
    public int notificationPriority;
    public String notificationCategory;
    /**
     * 通知ID
     */
    public int notificationId;
    public int notificationType;
    /**
     * 通知渠道ID
     */
    public String notificationChannelId;
    /**
     * 网页路径
     */
    public String webPagePath;

    /**
     * 推送描述
     */
    public String description;

    /**
     * 用户ID
     */
    public String userAccount;
    /**
     * 别名
     */
    public String alias;

    /**
     * Leaves every field at null or 0, for callers that fill the public fields directly.
     */
    public PushNotificationMessage() {
        super();
    }

    /**
     * 从{@link #notificationExtras}中获取推送的渠道
     *
     * @return jpush、huawei、xiaomi、oppo、vivo，其他情况返回mqtt
     * @see PushNotificationMessage#BRAND_OPPO
     * @see PushNotificationMessage#BRAND_HUAWEI
     * @see PushNotificationMessage#BRAND_XIAOMI
     * @see PushNotificationMessage#BRAND_VIVO
     */
    public String getPushBrand() {
        // Example: extras {"legoChannel":"3"} give "xiaomi", and a numeric 3 does too because
        // optString converts it. A missing key gives "", and it maps to "mqtt" just as null extras
        // or invalid JSON do.
        if (notificationExtras != null) {
            try {
                String legoPushChannel = new JSONObject(notificationExtras).optString("legoChannel", "");
                switch (legoPushChannel) {
                    case BRAND_JPUSH:
                        return "jpush";
                    case BRAND_OPPO:
                        return "oppo";
                    case BRAND_HUAWEI:
                        return "huawei";
                    case BRAND_XIAOMI:
                        return "xiaomi";
                    case BRAND_VIVO:
                        return "vivo";
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "mqtt";
    }

    @NonNull
    @Override
    public String toString() {
        // LegoPushReceiver logs this text for every message it receives, so every parcelled field
        // is listed here.
        return "PushNotificationMessage{" +
                "msgId='" + msgId + '\'' +
                ", context=" + context +
                ", notificationContent='" + notificationContent + '\'' +
                ", notificationTitle='" + notificationTitle + '\'' +
                ", notificationSmallIcon='" + notificationSmallIcon + '\'' +
                ", notificationLargeIcon='" + notificationLargeIcon + '\'' +
                ", notificationExtras='" + notificationExtras + '\'' +
                ", notificationBuilderId=" + notificationBuilderId +
                ", notificationBigText='" + notificationBigText + '\'' +
                ", notificationBigPicPath='" + notificationBigPicPath + '\'' +
                ", notificationInbox='" + notificationInbox + '\'' +
                ", notificationPriority=" + notificationPriority +
                ", notificationCategory='" + notificationCategory + '\'' +
                ", notificationId=" + notificationId +
                ", notificationType=" + notificationType +
                ", notificationChannelId='" + notificationChannelId + '\'' +
                ", webPagePath='" + webPagePath + '\'' +
                ", description='" + description + '\'' +
                ", userAccount='" + userAccount + '\'' +
                ", alias='" + alias + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, so a new
        // field needs the same position in both.
        dest.writeString(this.msgId);
        dest.writeString(this.notificationContent);
        dest.writeString(this.notificationTitle);
        dest.writeString(this.notificationSmallIcon);
        dest.writeString(this.notificationLargeIcon);
        dest.writeString(this.notificationExtras);
        dest.writeInt(this.notificationBuilderId);
        dest.writeString(this.notificationBigText);
        dest.writeString(this.notificationBigPicPath);
        dest.writeString(this.notificationInbox);
        dest.writeInt(this.notificationPriority);
        dest.writeString(this.notificationCategory);
        dest.writeInt(this.notificationId);
        dest.writeInt(this.notificationType);
        dest.writeString(this.notificationChannelId);
        dest.writeString(this.webPagePath);
        dest.writeString(this.description);
        dest.writeString(this.userAccount);
        dest.writeString(this.alias);
    }

    /**
     * Reads in the same order as writeToParcel; a mismatch would shift values into the wrong
     * fields.
     */
    public PushNotificationMessage(Parcel in) {
        this.msgId = in.readString();
        this.notificationContent = in.readString();
        this.notificationTitle = in.readString();
        this.notificationSmallIcon = in.readString();
        this.notificationLargeIcon = in.readString();
        this.notificationExtras = in.readString();
        this.notificationBuilderId = in.readInt();
        this.notificationBigText = in.readString();
        this.notificationBigPicPath = in.readString();
        this.notificationInbox = in.readString();
        this.notificationPriority = in.readInt();
        this.notificationCategory = in.readString();
        this.notificationId = in.readInt();
        this.notificationType = in.readInt();
        this.notificationChannelId = in.readString();
        this.webPagePath = in.readString();
        this.description = in.readString();
        this.userAccount = in.readString();
        this.alias = in.readString();
    }


    /**
     * Android requires a static CREATOR for Parcelable; getParcelableExtra in LegoPushReceiver
     * rebuilds the message through it.
     */
    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel source) {
            return new PushNotificationMessage(source);
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
