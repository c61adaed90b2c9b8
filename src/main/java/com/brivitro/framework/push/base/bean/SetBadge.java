package com.brivitro.framework.push.base.bean;

import androidx.annotation.Keep;

/**
 * 设置服务器未读消息数量
 */
@Keep
public class SetBadge {
	public String registrationId;
	public int badge;

	public SetBadge(String registrationId, int badge) {
		this.registrationId = registrationId;
		this.badge = badge;
	}
}
