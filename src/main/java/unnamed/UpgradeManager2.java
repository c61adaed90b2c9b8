package unnamed;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Front of the app's upgrade check: the Application sets it up (initialize) and gives the
 * parameters sent with each check (putParam, setUserId); a screen then asks it to check.
 */
public class UpgradeManager2 {
    private static final UpgradeManager2 INSTANCE = new UpgradeManager2();
    public final Map<String, String> params = new LinkedHashMap<>();
    public Application application;
    public int status;
    public boolean logEnabled;
    public String userId = "";
    public boolean manual;
    public Callback callback;

    public static UpgradeManager2 getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application, int status, boolean logEnabled) {
        this.application = application;
        this.status = status;
        this.logEnabled = logEnabled;
    }

    public void putParam(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The version check itself belongs to the upgrade part (UpgradeManager); until initialize has
     * run there is nothing to check with, and the callback is told so.
     */
    public void check(Activity activity) {
        if (application == null && callback != null) {
            callback.onError(-1, "upgrade not initialized");
        }
    }

    public interface Callback {
        void onError(int code, String msg);
    }
}
