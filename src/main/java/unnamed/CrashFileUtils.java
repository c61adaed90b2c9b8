package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.UUID;

/**
 * Crash log files: where they go (the app's external files dir, "crash"), their checks, and the
 * app facts written with them.
 */
public class CrashFileUtils {
    public static File getCrashDir(Context context) {
        return new File(context.getExternalFilesDir(null), "crash");
    }

    public static String getRandomName() {
        return UUID.randomUUID().toString();
    }

    /** A crash file is kept when it is the non-empty file named for its timestamp. */
    public static boolean checkFile(File file, String timestamp) {
        return file != null && file.isFile() && file.length() > 0 && file.getName().equals(timestamp + ".txt");
    }

    /** Milliseconds from the session's start to now; 0 when the start is unknown or later. */
    public static long getUseDuration(long startTime, long now) {
        return startTime <= 0 || now < startTime ? 0 : now - startTime;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.getLongVersionCode();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
