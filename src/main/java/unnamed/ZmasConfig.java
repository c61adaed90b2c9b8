package unnamed;

/**
 * Settings of the app's SDK base, filled from the RouteConfig that ConfigLoader loads at start.
 * Report (log records) and upload (log files) stay off until something turns them on.
 */
public class ZmasConfig {
    private static final ZmasConfig INSTANCE = new ZmasConfig();
    private String appId;
    private boolean devEnvironment;
    private boolean reportEnabled;
    private boolean uploadEnabled;
    private boolean backgroundEnabled = true;

    public static ZmasConfig getInstance() {
        return INSTANCE;
    }

    public void apply(RouteConfig config) {
        appId = config.appId;
        devEnvironment = config.debug;
    }

    public String getAppId() {
        return appId;
    }

    /** The app's key in the SDK base: its app id. */
    public String getAppKey() {
        return appId;
    }

    public String getUserCode() {
        return UserInfoHolder.getInstance().getUserId();
    }

    public String getUserId() {
        return UserInfoHolder.getInstance().getUserId();
    }

    /** The app's distribution channel: none is set in this build. */
    public String getChannel() {
        return "";
    }

    public boolean isProduction() {
        return !devEnvironment;
    }

    /**
     * The ZMAS servers' root: the setting starknight.backend + "zmas" when set, else the given
     * address.
     */
    public String apiUrl(String defaultRoot) {
        String backend = System.getProperty("starknight.backend");
        return backend != null ? backend + "zmas" : defaultRoot;
    }

    /** Where the SDK base keeps its files: the app's files folder. */
    public java.io.File getRootDir() {
        return ApplicationHolder.getInstance().getContext().getFilesDir();
    }

    public boolean isDevEnvironment() {
        return devEnvironment;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
    }

    /**
     * The default upload host of the monitor, crash and log collectors: the setting
     * starknight.backend + "health/upload/", or "" (nothing is sent) when unset.
     */
    public static String getDeviceInfo() {
        String backend = System.getProperty("starknight.backend");
        return backend == null ? "" : backend + "health/upload/";
    }

    /** Background reports (app start time) are on unless turned off. */
    public boolean isBackgroundEnabled() {
        return backgroundEnabled;
    }

    public void setBackgroundEnabled(boolean enabled) {
        backgroundEnabled = enabled;
    }
}
