/*
 * Parameters for setting the MQTT token. create() fills them from AppHolder, and the setters let a
 * caller change the clientId and the two flags afterwards, before the token is used.
 */
package com.brivitro.framework.push.base.bean.mqtt;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import unnamed.AppHolder;

/**
 * MQTT 底层 SDK 设置 Token 中用到的数据结构
 */
@Keep
public class RequestToken {

	// 应用标识
	private String appKey;

	// 用户标识
	private String partnerUserId;

	// 是否使用用户标识作为推送的 ClientId
	private boolean usePartnerUserId;

	// 可以手动指定一个 clientId
	private String clientId;

	// true, 由外部设置 clientId, false, 由底层生成 clientId
	private boolean notGenerateClientId;

	/**
	 * Defaults are notGenerateClientId true and usePartnerUserId false; clientId is copied only
	 * when AppHolder has a non-empty one, otherwise it stays null.
	 */
	public static RequestToken create() {
		RequestToken token = new RequestToken();
		token.appKey = AppHolder.appKey;
		token.partnerUserId = AppHolder.getInstance().getUserId();
		token.notGenerateClientId = true;
		token.usePartnerUserId = false;

		// 已有 clientId 时沿用该值
		if (!TextUtils.isEmpty(AppHolder.getInstance().getClientId())) {
			token.clientId = AppHolder.getInstance().getClientId();
		}
		return token;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getClientId() {
		return clientId;
	}

	public String getPartnerUserId() {
		return partnerUserId;
	}

	public boolean isNotGenerateClientId() {
		return notGenerateClientId;
	}

	public boolean isUsePartnerUserId() {
		return usePartnerUserId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setNotGenerateClientId(boolean notGenerateClientId) {
		this.notGenerateClientId = notGenerateClientId;
	}

	public void setUsePartnerUserId(boolean usePartnerUserId) {
		this.usePartnerUserId = usePartnerUserId;
	}

	@NonNull
	@Override
	public String toString() {
		// Lists all five fields for logging.
		return "RequestToken{" +
				"appKey='" + appKey + '\'' +
				", partnerUserId='" + partnerUserId + '\'' +
				", usePartnerUserId=" + usePartnerUserId +
				", clientId='" + clientId + '\'' +
				", notGenerateClientId=" + notGenerateClientId +
				'}';
	}
}
