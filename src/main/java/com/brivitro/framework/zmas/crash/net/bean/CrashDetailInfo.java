package com.brivitro.framework.zmas.crash.net.bean;

/**
 * One crash as CrashManager records it: device, app and memory facts, the exception and where it
 * was thrown, and how long the app had been in use.
 */
public class CrashDetailInfo {
    public String osVersion;
    public String bundleId;
    public String appVersion;
    public String cpu;
    public long createTime;
    public String model;
    public String thread;
    public String rom;
    public String zmasAppKey;
    public boolean isRoot;
    public long availableMemory;
    public long totalMemory;
    public long availableSDCard;
    public long totalSDCard;
    public long availableStorage;
    public long totalStorage;
    public String netWork;
    public String crashType;
    public String crashReason;
    public long useDuration;
    public String crashAddress;
    public String traceDetail = "";
}
