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

    public boolean isDevEnvironment() {
        return ZmasConfig.getInstance().isDevEnvironment();
    }
}
