/*
 * Static helpers that report facts about the running device: build fields, locale, storage
 * capacity, screen size, a root heuristic and external storage state. Methods that need a Context
 * read the Application from ApplicationHolder. When none is registered they return an empty string
 * or 0 instead of throwing. Storage methods query StatFs on every call and return byte counts,
 * with nothing cached between calls.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceUtils {

    // 获取手机品牌
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBrandAndModel() {
        // Joins with an underscore, e.g. brand "Acme" and model "X1" give "Acme_X1".
        return getBrand() + "_" + getModel();
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String result = null;
        Application app = ApplicationHolder.getInstance().getApplication();
        if (app != null) {
            result = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Maps a missing application or a null setting to "", so callers never receive null.
        return result == null ? "" : result;
    }

    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static long getAvailableDataSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Block size is widened to long before multiplying so the product cannot overflow int;
        // e.g. 4096-byte blocks times 1,000,000 free blocks give 4,096,000,000, which is above
        // Integer.MAX_VALUE.
        return (long)stat.getBlockSize() * stat.getAvailableBlocks();
    }

    public static long getTotalDataSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return (long)stat.getBlockSize() * stat.getBlockCount();
    }

    public static long getAvailableExternalSize() {
        // Same block-count-times-block-size arithmetic as the data-partition methods, applied to
        // the external storage root.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return (long)stat.getBlockSize() * stat.getAvailableBlocks();
    }

    public static long getTotalExternalSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return (long)stat.getBlockSize() * stat.getBlockCount();
    }

    public static int getRealScreenHeight() {
        int screenHeight = 0;
        Application app = ApplicationHolder.getInstance().getApplication();
        if (app != null) {
            WindowManager windowManager = (WindowManager)app.getSystemService(Context.WINDOW_SERVICE);
            Display display = null;
            if (windowManager != null) {
                display = windowManager.getDefaultDisplay();
            }
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics is looked up by reflection and reports the full display size, unlike
            // getMetrics used by getScreenWidth. If the window manager is absent, display stays
            // null and invoke throws. The exception is caught and the method returns 0.
            try {
                @SuppressWarnings("rawtypes")
                Class c = Class.forName("android.view.Display");
                @SuppressWarnings("unchecked")
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, dm);
                screenHeight = dm.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return screenHeight;
    }

    public static int getScreenWidth() {
        Application app = ApplicationHolder.getInstance().getApplication();
        int width = 0;
        if (app != null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager window = (WindowManager)app.getSystemService(Context.WINDOW_SERVICE);
            if (window != null) {
                // Uses getMetrics rather than the reflective real metrics above; width stays 0
                // when there is no application or window manager.
                window.getDefaultDisplay().getMetrics(dm);
                width = dm.widthPixels;
            }
        }
        return width;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isRooted() {
        boolean found = false;
        try {

            // The check only tests whether a file named "su" exists in any of these directories.
            // The first hit stops the loop, and any exception during the checks yields false.
            String[] places = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/",
                    "/data/local/xbin/", "/data/local/bin/", "/data/local/"};
            for (String where : places) {
                if (new File(where + "su").exists()) {
                    found = true;
                    break;
                }
            }
        } catch (Exception e) {

            found = false;
        }
        return found;
    }

    public static boolean isExternalStorageMounted() {
        // True only for the exact MEDIA_MOUNTED state, so a read-only mount reports a different
        // state and gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
