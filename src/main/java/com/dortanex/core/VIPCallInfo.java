package com.dortanex.core;

import android.text.TextUtils;

/**
 * A failed express call queued for syncLocalCall. It is stored in prefs as toString(), entries
 * joined with ';', so toString() holds no ';' (fields are joined with ',').
 */
public class VIPCallInfo {
    public String userId = "";
    public String phoneNum = "";
    public String myPhoneNum = "";
    public long startTime = 0;
    public String expressNumber = "";
    public String expressType = "";

    public VIPCallInfo(String userId, CallInfoPri callInfo) {
        this.userId = clean(userId);
        this.phoneNum = clean(callInfo.peerNum);
        this.myPhoneNum = clean(callInfo.myPhoneNum);
        this.startTime = System.currentTimeMillis();
        this.expressNumber = clean(callInfo.expressNumber);
        this.expressType = clean(callInfo.expressType);
    }

    public VIPCallInfo(String info) {
        String[] fields = info.split(",", -1);
        if (fields.length >= 6) {
            userId = fields[0];
            phoneNum = fields[1];
            myPhoneNum = fields[2];
            try {
                startTime = Long.parseLong(fields[3]);
            } catch (NumberFormatException ignored) {
            }
            expressNumber = fields[4];
            expressType = fields[5];
        }
    }

    private static String clean(String s) {
        return TextUtils.isEmpty(s) ? "" : s.replace(";", "").replace(",", "");
    }

    /** The same call: same user, numbers and express order (the time is not compared). */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VIPCallInfo)) {
            return false;
        }
        VIPCallInfo o = (VIPCallInfo) obj;
        return userId.equals(o.userId) && phoneNum.equals(o.phoneNum) && myPhoneNum.equals(o.myPhoneNum)
                && expressNumber.equals(o.expressNumber) && expressType.equals(o.expressType);
    }

    @Override
    public int hashCode() {
        return (userId + phoneNum + expressNumber).hashCode();
    }

    @Override
    public String toString() {
        return userId + "," + phoneNum + "," + myPhoneNum + "," + startTime + "," + expressNumber + "," + expressType;
    }
}
