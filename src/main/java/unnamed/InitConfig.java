package unnamed;

/**
 * The settings NetworkModuleInitializer starts with: environment (0 and 1 are test environments),
 * whether traffic is reported, and the report interval in seconds.
 */
public class InitConfig {
    private final int environment;
    private final boolean reportEnabled;
    private final int reportInterval;

    public InitConfig(int environment, boolean reportEnabled, int reportInterval) {
        this.environment = environment;
        this.reportEnabled = reportEnabled;
        this.reportInterval = reportInterval;
    }

    public int getEnvironment() {
        return environment;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public int getReportInterval() {
        return reportInterval;
    }
}
