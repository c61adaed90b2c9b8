package unnamed;

/**
 * One log record of the SDK base (a row of the Track table).
 */
public class TrackEntity {
    private int id;
    private String messageId;
    private String moduleId;
    private String type;
    private String metricKey;
    private long reportTime;
    private String userId;
    private String userName;
    private String userCode;
    private String data;
    private int upLoadStatus;
    private int reTryCount;

    public TrackEntity() {
    }

    public TrackEntity(String moduleId, String type, String metricKey, long reportTime, String data) {
        this.moduleId = moduleId;
        this.type = type;
        this.metricKey = metricKey;
        this.reportTime = reportTime;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMetricKey() {
        return metricKey;
    }

    public void setMetricKey(String metricKey) {
        this.metricKey = metricKey;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getUpLoadStatus() {
        return upLoadStatus;
    }

    public void setUpLoadStatus(int upLoadStatus) {
        this.upLoadStatus = upLoadStatus;
    }

    public int getReTryCount() {
        return reTryCount;
    }

    public void setReTryCount(int reTryCount) {
        this.reTryCount = reTryCount;
    }

    /** The data column's form: the record's text as it is. */
    public static class DataConverter {
        public String convertToString(String data) {
            return data;
        }

        public String convertFromString(String value) {
            return value;
        }
    }
}
