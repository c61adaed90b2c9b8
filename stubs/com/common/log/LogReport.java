/*
 * Stand-in for the call SDK vendor's log reporter (com.common.log, not served), which uploads the
 * SDK's logs to the vendor: keeps who the logs belong to and the report interval, sends nothing.
 */
package com.common.log;

public final class LogReport {
    private static final LogReport INSTANCE = new LogReport();
    private String nickName;
    private int interval;

    public static LogReport getInstance() {
        return INSTANCE;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void startReportLog() {
        startReportLog(0);
    }

    public void startReportLog(int intervalMs) {
        interval = intervalMs;
    }
}
