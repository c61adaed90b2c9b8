/*
 * Decides whether the app may draw overlay windows, with hasOverlayPermission choosing the check
 * by API level. The two helper checks report any failure as false rather than throwing.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

public class PermissionChecker {
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean canDrawOverlayByWindow(Context context) {
        try {
            WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (null == mgr) {
                return false;
            }
            View viewToAdd = new View(context);
            // The overlay window type is TYPE_APPLICATION_OVERLAY from API 26 and
            // TYPE_SYSTEM_ALERT before that.
            int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(0 , 0 ,
                    windowType,  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            viewToAdd.setLayoutParams(params);
            // The zero-size, non-focusable, non-touchable transparent view is added and then
            // removed at once. A successful add is taken as permission granted; a refused add
            // throws and yields false.
            mgr.addView(viewToAdd, params);
            mgr.removeView(viewToAdd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public static boolean checkAppOpsPermission(Context context) {
        try {
            AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            @SuppressWarnings("rawtypes")
            Class clazz = AppOpsManager.class;
            @SuppressWarnings("unchecked")
            Method method = clazz.getMethod("checkOp", int.class, int.class, String.class);
            // 24 is the app-op code for drawing overlays
            Object object = method.invoke(appOpsMgr, 24, Binder.getCallingUid(),
                    context.getApplicationContext().getPackageName());

            int overlayPermission = (Integer) object;
            // Only MODE_ALLOWED counts; any other mode, a missing checkOp method or a failed call
            // returns false.
            if (overlayPermission == AppOpsManager.MODE_ALLOWED) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasOverlayPermission(Context context) {
        // API 26 alone uses the trial window rather than Settings.canDrawOverlays. Other levels
        // from 23 up use the settings call, and older ones fall back to the app-ops check.
        if (Build.VERSION.SDK_INT == 26) {
            return canDrawOverlayByWindow(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return checkAppOpsPermission(context);
    }
}
