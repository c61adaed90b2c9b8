package com.brivitro.framework.zmas.cat.net.bean;

/**
 * One log record as the log collector takes it (LogUploader.upload).
 */
public class UploadBean {
    public String messageId;
    public String metricKey;
    public long reportTime;
    public Object data;
}
