package com.dortanex.core;

import android.app.Notification;

/** What the SDK tells the app about its calls, on the main thread. */
public interface DortaNexEventHandler extends DortaNexCallback {
    void warning(String warning);

    void callSuccess(CallInfo callInfo);

    void callFail(SVSDK_ERR_DEF err, String localCallNumber);

    void hangupSuccess();

    void notifyCallRelease();

    void acceptSuccess();

    void acceptFail(SVSDK_ERR_DEF err);

    void notifyCallin(CallInfo callInfo);

    void notifyPeerAccept();

    void notifyCallStateChanged(CALL_STATE newState, CALL_STATE oldState);

    void configCallNotification(Notification.Builder builder);

    void sendDtmfSuccess();

    void sendDtmfFail(SVSDK_ERR_DEF err);

    void notifySpeakerChanged(int speakerType);
}
