/*
 * Reads a device serial number and picks the source by device model. Two models read a 64-byte
 * record from a system NVRAM service through reflection and a binder interface. Their record id is
 * chosen once, at class load, from the hardware and model strings. Two other models use a
 * machine-code call or a system property, and every other model falls back to the telephony device
 * id. getSerialNumber is the entry point, and it returns null when the NVRAM path yields nothing
 * usable.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kaicom.android.app.KaicomJNI;

public class SerialNumberReader {
    /**
     * Record id passed to the NVRAM readFile call; it stays 0 when the hardware string matches
     * none of the three prefixes.
     */
    public static int modelCode;

    static {
        // Runs once at class load, so modelCode is set before any instance reads NVRAM.
        initModelCode();
    }

    public static void initModelCode() {
        // For example, hardware "mt6735" with model "S5" gives "mt6735_S5", which starts with
        // "mt6735" and selects 59.
        String devKey = Build.HARDWARE + "_" + Build.MODEL;
        if (devKey.startsWith("mt6577")) {
            modelCode = 25;
        } else if (devKey.startsWith("mt6572")) {
            modelCode = 35;
        } else if (devKey.startsWith("mt6735")) {
            modelCode = 59;
        }
    }

    public final String readDeviceId0(Context ctx) {
        // The first model's machine code is used only when it is non-empty; otherwise control
        // falls through to the telephony path. The second model returns the property value
        // directly and falls through only on an exception.
        if (Build.MODEL.equals("GEENK_Z2")) {
            String sn = KaicomJNI.getInstance(ctx).GetMachineCode();
            if (!TextUtils.isEmpty(sn)) {
                return sn;
            }
        } else if (Build.MODEL.equals("GEENK_X9")) {
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getMethod("get", String.class);
                return (String) method.invoke(clazz, "gsm.serial1");
            } catch (Exception e) {
            }
        }

        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String did = tm.getDeviceId();
        if (android.os.Build.MODEL.equals("Z3")) {
            // On this model the last character of the device id is dropped; for example, 15
            // characters become 14.
            did = did.substring(0, did.length() - 1);
        }
        return did;
    }

    public String getSerialNumber(Context ctx) {
        final String s5 = "S5";
        final String x5 = "X5";

        if (android.os.Build.MODEL.equals(s5) || android.os.Build.MODEL.equals(x5)) {
            byte[] sn = readNvRamSerial();
            if (sn == null) {
                return null;
            }

            int len = 0;
            // The serial is the bytes up to the first zero byte. For example, "AB12" followed by
            // zeros gives length 4, and a record that starts with a zero gives null.
            for (int i = 0; i < sn.length; i++) {
                if (sn[i] == 0) {
                    break;
                }
                len++;
            }
            if (len == 0) {
                return null;
            }
            // Decodes with the platform default charset, then trims surrounding whitespace.
            return new String(sn, 0, len).trim();
        } else {
            String r = readDeviceId0(ctx);
            return r;
        }
    }

    public final byte[] readNvRamSerial() {
        try {
            Object param = new Object();
            Class<?> clz = Class.forName("android.os.ServiceManager");
            Method method = clz.getMethod("getService", new Class<?>[]{String.class});
            // ServiceManager.getService is static, so the receiver object passed to invoke is
            // ignored.
            Object result = method.invoke(param, new Object[]{new String("NvRAMAgent")});
            if (result == null) {
                return null;
            }
            System.out.println(result.toString());

            IBinder b = (IBinder) result;
            NvRamAgent nvram = NvRamAgent.Stub.asInterface(b);
            byte[] nv = nvram.readFile(modelCode);
            // Records shorter than 64 bytes are rejected, and longer ones are cut to their first
            // 64 bytes.
            if (nv.length < 64) {
                String message = "buf length illegal:" + nv.length;
                return null;
            }

            byte[] serial = new byte[64];
            System.arraycopy(nv, 0, serial, 0, serial.length);
            return serial;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}
