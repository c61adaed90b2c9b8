package unnamed;

/**
 * One log record of the SDK base (a row of the Track table).
 */
public class TrackEntity {
    private String moduleId;
    private String type;
    private String metricKey;
    private long reportTime;
    private String data;

    public TrackEntity(String moduleId, String type, String metricKey, long reportTime, String data) {
        this.moduleId = moduleId;
        this.type = type;
        this.metricKey = metricKey;
        this.reportTime = reportTime;
        this.data = data;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getType() {
        return type;
    }

    public String getMetricKey() {
        return metricKey;
    }

    public long getReportTime() {
        return reportTime;
    }

    public String getData() {
        return data;
    }
}
