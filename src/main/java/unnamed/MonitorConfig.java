package unnamed;

/**
 * The performance monitor's settings: the report interval (seconds) NetworkModuleInitializer sets;
 * app id and environment come from ZmasConfig.
 */
public class MonitorConfig {
    private static final MonitorConfig INSTANCE = new MonitorConfig();
    private int reportIntervalSeconds;

    public static MonitorConfig getInstance() {
        return INSTANCE;
    }

    public void setFlags(int reportIntervalSeconds) {
        this.reportIntervalSeconds = reportIntervalSeconds;
    }

    public int getReportInterval() {
        return reportIntervalSeconds;
    }

    public String getAppId() {
        return ZmasConfig.getInstance().getAppId();
    }

    /**
     * The monitor collector's address for path: the setting starknight.backend + "health/" + path
     * when set, else the given address.
     */
    public static String healthUrl(String path, String defaultUrl) {
        String backend = System.getProperty("starknight.backend");
        return backend != null ? backend + "health/" + path : defaultUrl;
    }

    public boolean isDevEnvironment() {
        return ZmasConfig.getInstance().isDevEnvironment();
    }
}
