/*
 * Holds a call response: caller, callee, call type, extension values, session sn and token, and an
 * escape-call flag. Only sn and token have setters; the other fields have getters only.
 */
package com.brivitro.framework.voip.lingdu;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class LingduCallResult {
    private String caller;
    private String called;
    /**
     * The call type is a String here, unlike the Integer used in VoipCallBean.
     */
    private String callType;
    /**
     * Declared as a concrete HashMap; the getter returns this stored map itself rather than a
     * copy.
     */
    private HashMap<String, Object> extValues;
    private String sn;
    private String token;
    private boolean supportEscapeCall;

    public String getCallType() {
        return callType;
    }

    public String getCalled() {
        return called;
    }

    public String getCaller() {
        return caller;
    }

    public HashMap<String, Object> getExtValues() {
        return extValues;
    }

    public String getSn() {
        return sn;
    }

    public String getToken() {
        return token;
    }

    public boolean isSupportEscapeCall() {
        return supportEscapeCall;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
