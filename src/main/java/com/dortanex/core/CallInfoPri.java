package com.dortanex.core;

/** The SDK's own record of a call, besides what the app sees. */
public class CallInfoPri extends CallInfo {
    public int callVer = 1;
    public String peerNum = null;
    public String calledEXTNum = "";
    public String myPhoneNum = null;
    public String orgCalledNum = null;
    public String token = null;
    public boolean dialBack = false;
    public String expressNumber = null;
    public String expressType = null;
    public String cdrSn = null;
    public String deviceID = null;
    public String ownSdp = null;
    public String peerSdp = null;
    public boolean hasCallRsp = false;
    public CALL_STATE callState = CALL_STATE.IDLE;
    public LOCAL_CALL_STATE localCallState = LOCAL_CALL_STATE.CALLOUT_FAIL;
    public long stateTime = 0;
}
