package com.dortanex.core;

import java.util.ArrayList;

/** What the SDK tells the app about its login and the local call log. */
public interface DortaNexCallback {
    void loginSuccess();

    void loginFail(SVSDK_ERR_DEF err);

    void onGetLocalCallLog(ArrayList<LocalCallLog> callLogs);
}
