package com.dortanex.core;

import android.content.Context;

import java.io.File;

/**
 * Facade of the call SDK: init builds its parts (transport, login, call, local call log) once;
 * the rest hands on to them.
 */
public class DortaNex {
    private static DortaNex mInstance;
    private String mDeviceID = "";
    private boolean mInited = false;

    public static synchronized DortaNex getInstance() {
        if (mInstance == null) {
            mInstance = new DortaNex();
        }
        return mInstance;
    }

    public static String GetDortaNexSDKVer() {
        return Config.SDK_VER;
    }

    /** Only the first call builds the SDK; it must run on the main thread. */
    public synchronized void init(Context context, String deviceID, DortaNexEventHandler eventHandler) {
        if (mInited) {
            return;
        }
        Context app = context.getApplicationContext();
        mDeviceID = deviceID;
        CmdImpl.createInstance(app);
        Call.createInstance(eventHandler, app);
        Login.createInstance(eventHandler, app);
        LocalCallLogHelper.createInstance(new CustomPathDatabaseContext(app,
                app.getFilesDir().getAbsolutePath() + File.separator + "dortanex"), eventHandler);
        mInited = true;
    }

    public boolean isInited() {
        return mInited;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public void login(String sdkUserID, String myPhoneNum) {
        Login.getInstance().login(sdkUserID, myPhoneNum);
    }

    public boolean hasLogin() {
        return Login.getInstance().hasLogin();
    }

    public boolean callout(String peerNum, boolean dialBack, String myPhoneNum, String token, String cdrSn,
                           String city, String expressNumber, String expressType, int callVer) {
        return Call.getInstance().callout(peerNum, dialBack, myPhoneNum, token, cdrSn, city, expressNumber, expressType, callVer);
    }

    public void hangupCall() {
        Call.getInstance().hangupCall();
    }

    public CallInfo getCallInfo() {
        return Call.getInstance().getCallInfo();
    }

    /** The calls started between the two times (ms), newest first, to onGetLocalCallLog. */
    public void getLocalCallLog(long startTime, long endTime) {
        LocalCallLogHelper.getInstance().getCallog(startTime, endTime);
    }
}
