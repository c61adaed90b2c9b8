/*
 * Collects grayscale-release targeting values through chainable setters. toMap flattens them into
 * one untyped map and adds the device brand and model, read at the moment of the call.
 */
package com.brivitro.framework.upgrade.entity;

import android.os.Build;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import unnamed.DeviceUtils;

@Keep
public class GrayScale {

    /**
     *  用户所在网点
     */
    private String site;

    /**
     * 用户工号
     */
    private String userId;

    /**
     * 系统版本号
     */
    private String osVersion = Build.VERSION.RELEASE;

    /**
     * 额外灰度参数
     */
    private Map<String, Object> extraParams = new HashMap<>();

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSite() {
        return site;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Replaces the whole extra-parameter map, so rules added earlier with setGrayRule are dropped.
     * Passing null makes toMap skip extras and makes later setGrayRule calls throw
     * NullPointerException.
     */
    public GrayScale setExtraParams(Map extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    /**
     * 设置灰度规则，key为灰度类型，value为灰度规则
     */
    public GrayScale setGrayRule(String key, String value) {
        extraParams.put(key, value);
        return this;
    }

    public GrayScale setSite(String site) {
        this.site = site;
        return this;
    }

    public GrayScale setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * The fixed keys are written first, so an extra parameter with the same key overwrites them.
     * For example, a gray rule keyed "site" replaces the value given to setSite.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("site", getSite());
        map.put("userId", getUserId());
        map.put("osVersion", getOsVersion());
        map.put("brand", DeviceUtils.getBrand());
        map.put("model", DeviceUtils.getModel());
        if (getExtraParams() != null) {
            Map extraMap = getExtraParams();
            // Copies every extra entry as it stands, including null values, since HashMap accepts
            // them.
            for (java.lang.Object key : extraMap.keySet()) {
                map.put(key, extraMap.get(key));
            }
        }
        return map;
    }
}
