/*
 * Describes one outbound VoIP call: the call type, caller and callee numbers, session sn and
 * token, billing, scene and account codes, waybill numbers, and an optional extension map. Fields
 * that hold several values are kept as comma-joined strings: setCodeList joins waybill numbers,
 * addSearchKey appends search keys, and getExpressCode reads back the first waybill. Extra
 * attributes such as the callee city go through addExt into extValues, which is created on first
 * use.
 */
package com.brivitro.framework.voip;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class VoipCallBean {

    /**
     * 单向外呼
     */
    public static final int TYPE_SINGLE_CALL = 1;

    /**
     * 双向外呼
     */
    public static final int TYPE_TWO_WAY_CALL = 2;

    /**
     * 回拨双方通话（已接通）
     */
    public static final int TYPE_CALL_BACK = 3;

    /**
     * 业务区分字段
     * // 1-单向外呼（默认）
     * // 2-双向外呼
     * // 3-回拨双方通话（已接通）
     */
    private Integer callType;

    private String sn;

    private String token;
    /**
     * 被叫号码
     */
    private String called;
    /**
     * 主叫号码
     */
    private String caller;

    private String calledBillCode;

    /**
     * The city is not kept in a field of its own; it becomes the "cityName" entry of extValues,
     * and a null or empty city is ignored.
     */
    public void setCalledCity(String calledCity) {
        addExt("cityName", calledCity);
    }

    public void setCalledBillCode(String calledBillCode) {
        this.calledBillCode = calledBillCode;
    }

    /**
     * Replaces any map built by addExt or setCalledCity, and later addExt calls write into the map
     * given here.
     */
    public void setExtValues(Map<String, Object> extValues) {
        this.extValues = extValues;
    }

    private Map<String, Object> extValues;

    private boolean supportEscapeCall;
    /**
     * 渠道账号
     */
    private String billingAccount;

    /**
     * 账号类型，默认ZTO
     */
    private String wpCode = "ZTO";
    /**
     * 子场景code
     */
    private String sceneCode;
    /**
     * 物流单号，多个单号用逗号分割（ 格式: 单号1,单号2）
     */
    private String billCodes;
    /**
     * 快递公司标识
     */
    private String expressType;
    /**
     * 单号搜索key ，多个用逗号分割
     */
    private String searchKeys  = "";
    /**
     * 业务扩展信息
     */
    private String bizExtend = "";

    /**
     * DTMF分机号，拼接在被叫号码之后
     */
    private String dtmfNo;

    private String appId;

    public void addExt(String key, String value) {
        // Null or empty keys and values are skipped silently, so extValues stays null when nothing
        // valid has been added.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
        if (extValues == null) {
            extValues = new HashMap<>();
        }
        extValues.put(key, value);
    }

    /**
     * While searchKeys is empty, the key replaces it; after that, each key is appended after a
     * comma. For example, adding "A" and then "B" gives "A,B", and duplicates are kept.
     */
    public VoipCallBean addSearchKey(String searchKey) {
        if (TextUtils.isEmpty(searchKeys)) {
            searchKeys = searchKey;
        } else {
            searchKeys += "," + searchKey;
        }
        return this;
    }

    /**
     * Never returns null: a null or empty account becomes an empty string.
     */
    public String getBillingAccount() {
        return !TextUtils.isEmpty(billingAccount) ? billingAccount : "";
    }

    public String getAppId() {
        return appId;
    }

    public String getBizExtend() {
        return bizExtend;
    }

    /**
     * Unboxes callType, so it needs setCallType to have been given a non-null value first, or it
     * throws NullPointerException; isSingleCall handles the null case instead.
     */
    public int getCallType() {
        return callType;
    }

    public String getCalledBillCode() {
        return calledBillCode;
    }

    /**
     * Appends the DTMF extension after a hyphen. For example, called "12345" with dtmfNo "8" gives
     * "12345-8", and an empty dtmfNo leaves the number unchanged.
     */
    public String getCalledNum() {
        return called + (TextUtils.isEmpty(dtmfNo) ? "" : "-" + dtmfNo);
    }

    public String getCallerNum() {
        return caller;
    }

    /**
     * 获取物流号名单
     */
    public String getCodeList() {
        return billCodes;
    }

    public String getDtmfNo() {
        return dtmfNo;
    }

    /**
     * 获取第一个物流单号
     */
    public String getExpressCode() {
        // Splits on commas and takes the first piece, so "A1,B2" gives "A1"; null or empty
        // billCodes gives an empty string.
        return TextUtils.isEmpty(billCodes) ? "" : billCodes.split(",")[0];
    }

    public String getExpressType() {
        return expressType;
    }

    public Map<String, Object> getExtValues() {
        return extValues;
    }

    public String getSN() {
        return sn;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public String getSearchKeys() {
        return searchKeys;
    }

    public String getToken() {
        return token;
    }

    public String getWpCode() {
        return wpCode;
    }

    public boolean isEscape() {
        return supportEscapeCall;
    }

    /**
     * A null callType counts as a single call, which matches type 1 being documented as the
     * default.
     */
    public boolean isSingleCall() {
        return (callType == null || callType == TYPE_SINGLE_CALL);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBillingAccount(String billingAccount) {
        this.billingAccount = billingAccount;
    }

    public void setBizExtend(String bizExtend) {
        this.bizExtend = bizExtend;
    }

    public void setCallType(Integer callType) {
        this.callType = callType;
    }

    public void setCalledNum(String called) {
        this.called = called;
    }

    public void setCallerNum(String caller) {
        this.caller = caller;
    }

    /**
     * 物流号名单
     */
    public VoipCallBean setCodeList(String... codeList) {
        // Joins the codes with commas in argument order. Calling with no arguments stores an empty
        // string, and a null element is written as the text "null".
        this.billCodes = getCodeList2String(Arrays.asList(codeList));
        return this;
    }

    public void setDtmfNo(String dtmfNo) {
        this.dtmfNo = dtmfNo;
    }

    public void setEscape(boolean escape) {
        this.supportEscapeCall = escape;
    }
    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWpCode(String wpCode) {
        this.wpCode = wpCode;
    }

    /**
     * Puts the separator before every element except the first, so there is never a trailing
     * comma. For example, ["A","B","C"] gives "A,B,C", and a null list gives null.
     */
    private static String getCodeList2String(List<String> keys){
        if (keys == null) return null;
        StringBuilder key = new StringBuilder();
        boolean first = true;
        for (String s1 : keys){
            // 除第一个Key外，之前都需要加,
            if (first){
                first = false;
            }else {
                key.append(",");
            }
            key.append(s1);
        }
        return key.toString();

    }
}
