package com.brivitro.framework.push.base.bean.mqtt;

import androidx.annotation.Keep;

/**
 * 服务器下发的 MQTT 连接信息
 */
@Keep
public class MqttTokenResp {
	private boolean status;
	private String errorMsg;
	private String ip;
	private int port;
	private String clientId;
	private String userId;
	private String token;

	public boolean isStatus() {
		return status;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public String getClientId() {
		return clientId;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
