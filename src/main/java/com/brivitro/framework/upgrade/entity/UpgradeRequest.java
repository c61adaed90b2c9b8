/*
 * Request body for an upgrade query. The constructor fills the app version name and bundle id, the
 * platform and SDK version have fixed defaults, and the caller sets the user code and the tag map.
 */
package com.brivitro.framework.upgrade.entity;

import androidx.annotation.Keep;

import java.util.Map;

import unnamed.AppContext;
import unnamed.UpgradeFacade;

@Keep
public class UpgradeRequest {

    /**
     * Defaults to "Android" with a capital A, while the VoIP request envelope uses lowercase
     * "android".
     */
    private String plateForm = "Android";
    // 当前设备应用的版本号，如1.2.1。
    private String version;
    /**
     * This field has no getter or setter, so every instance carries 3.
     */
    private int sdkVersion = 3;

    // 当前应用所在的包名。
    private String bundleId;

    // 用户工号
    private String userCode;

    // 标签
    private Map tag;

    /**
     * Unlike CollectUpgradeRequest, this reads no device details; only the version name and the
     * bundle id are taken at construction.
     */
    public UpgradeRequest() {
        version = AppContext.getVersionName();
        bundleId = UpgradeFacade.getInstance().getBundleId();
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getPlateForm() {
        return plateForm;
    }

    public Map getTag() {
        return tag;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getVersion() {
        return version;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setPlateForm(String plateForm) {
        this.plateForm = plateForm;
    }

    /**
     * The tag map is raw and stored by reference, with no check of its keys or values.
     */
    public void setTag(Map tag) {
        this.tag = tag;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
