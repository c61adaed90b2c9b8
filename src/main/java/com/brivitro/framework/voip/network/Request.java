/*
 * Generic request envelope that wraps a payload of type T with the app id, business unit, user
 * code, timestamp, device id and platform. The constructor fills all of these from shared client
 * and user state, and the payload is attached afterwards with setData.
 */
package com.brivitro.framework.voip.network;

import androidx.annotation.Keep;

import unnamed.DeviceIdProvider;
import unnamed.UserInfo;
import unnamed.VoipClient;

@Keep
public class Request<T> {
    private String appId;
    private String bu;
    private String userCode;
    private String timestamp;
    private String deviceId;
    private String platform;
    private T data;

    /**
     * Reads VoipClient.accountCode and the UserInfo singleton when the envelope is created, so
     * those values must be set before a request is built; later changes to them do not reach
     * envelopes that already exist.
     */
    public Request() {
        appId = VoipClient.accountCode;
        deviceId = DeviceIdProvider.getDeviceId();
        // The time in milliseconds, written as a decimal string and fixed when the envelope is
        // built, not when it is sent.
        timestamp = System.currentTimeMillis() + "";
        this.platform = "android";
        userCode = UserInfo.getInstance().getUserCode();
        bu = UserInfo.getInstance().getBu();
    }

    public String getAppId() {
        return appId;
    }

    public String getBu() {
        return bu;
    }

    public T getData() {
        return data;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBu(String bu) {
        this.bu = bu;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
