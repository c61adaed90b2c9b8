/*
 * Request body for registering a device's push channel, with public fields filled in by the
 * caller. Defaults are set at construction: appName from AppHolder, deviceId from PushUtils,
 * platform "android", sdkVersion "1.0", fixOppo true and an empty tags list.
 */
package com.brivitro.framework.push.base.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppHolder;
import unnamed.PushUtils;

/**
 * 注册新的推送信息
 */
@Keep
public class PushRegister {

	// 应用标识
	public String appName = AppHolder.appName;

	// 用户标识
	public String userId;

	// 客户端类型, android/ios
	public String platform = "android";

	// 设备标识
	public String deviceId = PushUtils.getDeviceId();

	// 推送通道
	public String pushBrand;

	// 推送通道的注册标识
	public String pushRegId;

	// 屏幕尺寸
	public String screenSize;

	// 各厂商的注册标识
	public Map<String, String> brandRegId;

	// 打的标签
	public List<String> tags = new ArrayList<>();

	// 额外的参数
	public Map<String, Object> extraParams;

	// 当前 SDK 版本
	public String sdkVersion = "1.0";

	// 表示是否进行 OPPO 堵漏添加
	public boolean fixOppo = true;

	/**
	 * Leaves userId, pushBrand, pushRegId, screenSize, brandRegId and extraParams null; the field
	 * defaults still apply.
	 */
	public PushRegister() {
	}

	/**
	 * Sets only the registration id; the field initializers have already filled the other
	 * defaults.
	 */
	public PushRegister(String pushRegId) {
		this.pushRegId = pushRegId;
	}

	@NonNull
	@Override
	public String toString() {
		// Includes every field so the whole request can be logged.
		return "PushRegister{" +
				"appName='" + appName + '\'' +
				", userId='" + userId + '\'' +
				", platform='" + platform + '\'' +
				", deviceId='" + deviceId + '\'' +
				", pushBrand='" + pushBrand + '\'' +
				", pushRegId='" + pushRegId + '\'' +
				", screenSize='" + screenSize + '\'' +
				", brandRegId=" + brandRegId +
				", tags=" + tags +
				", extraParams=" + extraParams +
				", sdkVersion='" + sdkVersion + '\'' +
				", fixOppo=" + fixOppo +
				'}';
	}
}
