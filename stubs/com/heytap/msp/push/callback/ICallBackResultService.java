/* Stand-in for OPPO (HeytapPush) ICallBackResultService (not served): a code of 0 is success. */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);
}
