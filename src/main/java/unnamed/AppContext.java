package unnamed;

import android.content.Context;

/** The application's context, strings and version name, for code away from a component. */
public class AppContext {

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getVersionName() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
