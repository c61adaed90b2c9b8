package com.brivitro.framework.push.base.bean;

import androidx.annotation.Keep;

/**
 * notificationExtras 中回执用到的字段
 */
@Keep
public class ReceiptNotification {
	private String msgId;

	public String getMsgId() {
		return msgId;
	}
}
