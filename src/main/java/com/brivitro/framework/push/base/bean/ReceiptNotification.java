package com.brivitro.framework.push.base.bean;

import androidx.annotation.Keep;

/**
 * notificationExtras 中回执用到的字段
 */
@Keep
public class ReceiptNotification {
	private String msgId;
	private String legoChannel;

	public String getMsgId() {
		return msgId;
	}

	public String getLegoChannel() {
		return legoChannel;
	}
}
