/*
 * Request body that describes the running app and device for an upgrade collect call. Every field
 * except the fixed platform is filled once, in the constructor, and only the version can be
 * changed afterwards.
 */
package com.brivitro.framework.upgrade.entity;

import androidx.annotation.Keep;

import unnamed.DeviceUtils;
import unnamed.AppContext;
import unnamed.UpgradeFacade;

@Keep
public class CollectUpgradeRequest {

    /**
     * 当前设备应用的版本号，如1.2.1。
     */
    private String version;

    /**
     * 该应用归属的平台，固定为android。
     */
    private String plateForm = "Android";

    /**
     * 当前设备id
     */
    private String deviceId;

    /**
     * 手机品牌:型号,比如Xiaomi:Max
     */
    private String device;

    /**
     * 当前应用所在的包名
     */
    private String bundleId;

    /**
     * Reads the Android id, the brand and model joined by a colon, the app version name and the
     * bundle id from the upgrade facade singleton, so those sources must be ready before an
     * instance is built.
     */
    public CollectUpgradeRequest() {
        deviceId = DeviceUtils.getAndroidId();
        device = DeviceUtils.getBrand() + ":" + DeviceUtils.getModel();
        version = AppContext.getVersionName();
        bundleId = UpgradeFacade.getInstance().getBundleId();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
