package unnamed;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.brivitro.framework.upgrade.entity.GrayScale;
import com.brivitro.framework.upgrade.entity.HotFix;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Front of the app's upgrade check: the Application sets it up (initialize) and gives the
 * parameters sent with each check (putParam, setUserId); a screen then asks it to check. It holds
 * the UpgradeManager that checks and downloads, and the upgrade's settings and listeners.
 */
public class UpgradeFacade {
    private static final UpgradeFacade INSTANCE = new UpgradeFacade();
    public final Map<String, String> params = new LinkedHashMap<>();
    public Application application;
    public int status;
    public boolean logEnabled;
    public String userId = "";
    public boolean manual;
    public Callback callback;
    public UpgradeManager manager;
    public boolean notifyEnabled = true;
    public long closeAppTime;
    public MessageListener messageListener;
    public MessageHandler messageHandler;
    public CustomUpdateListener customUpdateListener;
    public HotFixHandler hotFixHandler;
    public DownloadInterceptor downloadInterceptor;
    public final Logger logger = new Logger() {
        @Override
        public void log(String msg) {
            if (logEnabled) Log.i("upgrade", msg);
        }
    };

    public static UpgradeFacade getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application, int status, boolean logEnabled) {
        this.application = application;
        this.status = status;
        this.logEnabled = logEnabled;
        manager = new UpgradeManager(application, status, logEnabled);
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
     * Asks the server for a newer version, with the user and the parameters as gray-scale rules. A
     * manual check shows every answer; an automatic one downloads in silence and stays quiet when
     * there is nothing new.
     */
    public void check(Activity activity) {
        if (application == null) {
            if (callback != null) callback.onError(-1, "upgrade not initialized");
            return;
        }
        GrayScale grayScale = new GrayScale().setUserId(userId).setExtraParams(new LinkedHashMap<>(params));
        manager.checkVersion(activity, null, grayScale, !manual, !manual);
    }

    public String getBundleId() {
        return application.getPackageName();
    }

    public Logger getLogger() {
        return logger;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public MessageHandler getMessageHandler() {
        return messageHandler;
    }

    public MessageListener getMessageListener() {
        return messageListener;
    }

    public CustomUpdateListener getCustomUpdateListener() {
        return customUpdateListener;
    }

    public HotFixHandler getHotFixHandler() {
        return hotFixHandler;
    }

    public DownloadInterceptor getDownloadInterceptor() {
        return downloadInterceptor;
    }

    /** How long a forced update may be put off on mobile data, in ms (0: never). */
    public long getCloseAppTime() {
        return closeAppTime;
    }

    /** The user turned an upgrade dialog down: only the hot fixes apply. */
    public void onUpgradeCancelled() {
        manager.applyHotFixList();
    }

    /** "Update" in the update dialog: download in front. */
    public void startUpdate(Activity activity) {
        manager.startDownload(activity);
    }

    /** "Background download" in the mobile-data prompt: download in silence. */
    public void onConfirm(Activity activity) {
        manager.startSilentDownload(activity);
    }

    public void cancelDownload() {
        manager.suspendDownload();
    }

    public interface Callback {
        void onError(int code, String msg);
    }

    public interface Logger {
        void log(String msg);
    }

    public interface MessageHandler {
        void showMessage(String msg);
    }

    /** Takes the upgrade's messages (code 1 check failed, 3 install failed, 4 download message). */
    public interface MessageListener {
        void onMessage(int code, String msg);
    }

    public interface CustomUpdateListener {
        void onNoUpdate(String msg);

        void onUpdate(boolean weakUpdate, boolean mustUpdate, String versionDesc, String version, String downloadUrl, List<HotFix> hotFixes);
    }
}
