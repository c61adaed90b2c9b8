package com.brivitro.framework.push.base.bean.mqtt;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * MQTT 收到的消息: messageType 1 notification, 2 pass-through
 */
@Keep
public class NotificationMessage implements Parcelable {
	private String msgId;
	private String notificationTitle;
	private String notificationContent;
	private String data;
	private String brandTraceId;
	private int messageType;

	public String getMsgId() {
		return msgId;
	}

	public String getNotificationTitle() {
		return notificationTitle;
	}

	public String getNotificationContent() {
		return notificationContent;
	}

	public String getData() {
		return data;
	}

	public String getBrandTraceId() {
		return brandTraceId;
	}

	public int getMessageType() {
		return messageType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msgId);
		dest.writeString(notificationTitle);
		dest.writeString(notificationContent);
		dest.writeString(data);
		dest.writeString(brandTraceId);
		dest.writeInt(messageType);
	}

	public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
		@Override
		public NotificationMessage createFromParcel(Parcel in) {
			NotificationMessage m = new NotificationMessage();
			m.msgId = in.readString();
			m.notificationTitle = in.readString();
			m.notificationContent = in.readString();
			m.data = in.readString();
			m.brandTraceId = in.readString();
			m.messageType = in.readInt();
			return m;
		}

		@Override
		public NotificationMessage[] newArray(int size) {
			return new NotificationMessage[size];
		}
	};
}
