/*
 * Holds a silent download task's id, download time and Wi-Fi flag. GsonUtils converts it to and
 * from JSON so it can be kept as a string and read back later.
 */
package com.brivitro.framework.upgrade.entity;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import unnamed.GsonUtils;

@Keep
public class SilentTaskInfo {
    public long downloadId;
    public long downloadTime;
    public boolean downloadWifi;

    public SilentTaskInfo(long downloadId, long downloadTime, boolean downloadWifi) {
        this.downloadId = downloadId;
        this.downloadTime = downloadTime;
        this.downloadWifi = downloadWifi;
    }

    /**
     * Marked nullable, so callers must handle a null result before reading the fields.
     */
    @Nullable
    public static SilentTaskInfo fromJson(String json) {
        return GsonUtils.fromJson(json, SilentTaskInfo.class);
    }

    @Nullable
    public String toJson() {
        return GsonUtils.toJson(this);
    }
}
