/*
 * Carries an upgrade check result: the download address, whether the update is forced or only
 * weakly prompted, the new version and its notes, the app key, and a hotfix list. Accessors only
 * store and return references, and no value is checked.
 */
package com.brivitro.framework.upgrade.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class UpgradeBean {
    /**
     * This field is public and starts as false. It has no accessor and is the only field left out
     * of toString.
     */
    public boolean allowMobileBackgroundDownload = false;

    /**
     * 下载地址
     */
    private String downloadUrl;
    /**
     * 是否强制升级
     */
    private boolean mustUpdate;

    /**
     * 是否弱提示升级
     */
    private boolean weakUpdate;

    /**
     * 版本更新内容
     */
    private String versionDesc;

    /**
     * 当前最新版本号
     */
    private String version;

    private String appKey;

    /**
     * 热修复列表
     */
    private List<HotFix> hotfixDtoList;

    public String getAppKey() {
        return appKey;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }

    public boolean isWeakUpdate() {
        return weakUpdate;
    }

    /**
     * The getter name differs from the field hotfixDtoList. It returns the stored list itself,
     * which is null until it is set.
     */
    public List<HotFix> getHotFixList() {
        return hotfixDtoList;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getHotFixList.
     */
    public void setHotfixDtoList(List<HotFix> hotfixDtoList) {
        this.hotfixDtoList = hotfixDtoList;
    }

    public void setMustUpdate(boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public void setWeakUpdate(boolean weakUpdate) {
        this.weakUpdate = weakUpdate;
    }

    /**
     * Lists every private field for logging, including the download URL and the app key.
     */
    @Override
    public String toString() {
        return "UpgradeBean{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", mustUpdate=" + mustUpdate +
                ", weakUpdate=" + weakUpdate +
                ", versionDesc='" + versionDesc + '\'' +
                ", version='" + version + '\'' +
                ", appKey='" + appKey + '\'' +
                ", hotfixDtoList=" + hotfixDtoList +
                '}';
    }
}
