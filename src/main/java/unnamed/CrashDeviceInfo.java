package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Device facts for crash records: app version, memory, SD card and internal storage (bytes), ROM
 * version and whether the device is rooted.
 */
public class CrashDeviceInfo {
    private final Context context;

    private CrashDeviceInfo(Context context) {
        this.context = context;
    }

    public static CrashDeviceInfo of(Context context) {
        return new CrashDeviceInfo(context);
    }

    public String getAppVersion() {
        return CrashFileUtils.getVersionName(context);
    }

    private ActivityManager.MemoryInfo memory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) am.getMemoryInfo(info);
        return info;
    }

    public long getAvailableMemory() {
        return memory().availMem;
    }

    public long getTotalMemory() {
        return memory().totalMem;
    }

    private static StatFs stat(File dir) {
        try {
            return dir == null || !dir.exists() ? null : new StatFs(dir.getPath());
        } catch (Exception e) {
            return null;
        }
    }

    public long getAvailableSdCard() {
        StatFs fs = stat(Environment.getExternalStorageDirectory());
        return fs == null ? 0 : fs.getAvailableBytes();
    }

    public long getTotalSdCard() {
        StatFs fs = stat(Environment.getExternalStorageDirectory());
        return fs == null ? 0 : fs.getTotalBytes();
    }

    public long getAvailableStorage() {
        StatFs fs = stat(Environment.getDataDirectory());
        return fs == null ? 0 : fs.getAvailableBytes();
    }

    public long getTotalStorage() {
        StatFs fs = stat(Environment.getDataDirectory());
        return fs == null ? 0 : fs.getTotalBytes();
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static boolean isRoot() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) return true;
        }
        return false;
    }
}
