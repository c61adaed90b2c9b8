package com.brivitro.framework.push.base.bean;

import androidx.annotation.Keep;

/**
 * 获取消息列表: read (history) or unread messages of a registration, older than lastId when set
 */
@Keep
public class GetMessage {
	public boolean isRead;
	public String registrationId;
	public Long lastId;

	public GetMessage(boolean isRead, String registrationId, Long lastId) {
		this.isRead = isRead;
		this.registrationId = registrationId;
		this.lastId = lastId;
	}
}
