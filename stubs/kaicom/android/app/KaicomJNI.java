/*
 * Stand-in for the Kaicom device SDK (kaicom.android.app.KaicomJNI, not served): GetMachineCode
 * reads the machine code, here the build's serial.
 */
package kaicom.android.app;

import android.content.Context;
import android.os.Build;

public class KaicomJNI {
    private static KaicomJNI instance;

    public static synchronized KaicomJNI getInstance(Context context) {
        if (instance == null) instance = new KaicomJNI();
        return instance;
    }

    @SuppressWarnings("deprecation")
    public String GetMachineCode() {
        return Build.SERIAL;
    }
}
