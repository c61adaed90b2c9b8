package com.dortanex.core;

/** What the app is told about a call. */
public class CallInfo {
    public String callId = null;
}
