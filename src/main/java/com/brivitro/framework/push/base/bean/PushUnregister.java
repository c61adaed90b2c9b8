/*
 * Request body for removing a device's push registration: platform and deviceId are filled at
 * construction, and only the registration id comes from the caller.
 */
package com.brivitro.framework.push.base.bean;

import androidx.annotation.Keep;

import unnamed.PushUtils;

/**
 * 删除客户端推送
 */
@Keep
public class PushUnregister {

	// 客户端类型, android/ios
	private String platform = "android";

	// 设备标识
	private String deviceId = PushUtils.getDeviceId();

	// 推送通道的注册标识
	private String registrationId;

	public PushUnregister(String registrationId) {
		this.registrationId = registrationId;
	}
}
