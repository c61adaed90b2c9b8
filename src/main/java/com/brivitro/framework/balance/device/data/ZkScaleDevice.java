/*
 * Extends the Bluetooth device entry with the last readings of a scale: net and total weight in
 * kg, a live height or volume value, length, width, height and volume, plus connection state,
 * scale type and stability status. Both constructors mark the entry as a BLE balance, so isBalance
 * and isBLE start true without calling setBLE. The class only stores the values it is given and
 * converts or checks nothing.
 */
package com.brivitro.framework.balance.device.data;

import androidx.annotation.Keep;

@Keep
public class ZkScaleDevice extends Device {

    /**
     * Values for stable; setStable accepts any int and does not check it against these.
     */
    public static final int DEVICE_STABLE = 0; //稳定
    public static final int DEVICE_UNSTABLE = 1; //不稳定
    public static final int DEVICE_OVERWEIGHT = 2; //超重

    /**
     * Values for deviceType; like the status codes, they are plain ints with no range check.
     */
    public static final int TYPE_PLATFORM_SCALE = 0; //平台秤
    public static final int TYPE_HOOK_SCALE = 1; //挂钩秤
    public static final int TYPE_RULER = 2; //直尺

    private float scaleKg; //实重

    private float sumKg; //总重

    private float realCm; //实时净高/体积数值

    private float longCm; //长

    private float wideCm; //宽

    private float highCm; //高

    private float volume; //体积：cm³

    /**
     * Stored as given; no constants for its values are defined here.
     */
    private int connectState; //连接状态

    private int deviceType; //秤类型，0 = 平台秤; 1 = 挂钩秤; 2 = 直尺

    private int stable; // 状态 0 = 稳定; 1 = 抖动; 2 = 超重

    public ZkScaleDevice() {
        // Sets the inherited public fields directly rather than through setBLE, with the same
        // result.
        isBalance = true;
        isBLE = true;
    }

    public int getConnectState() {
        return connectState;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public float getHighCm() {
        return highCm;
    }

    public float getLongCm() {
        return longCm;
    }

    public float getRealCm() {
        return realCm;
    }

    public float getScaleKg() {
        return scaleKg;
    }

    public int getStable() {
        return stable;
    }

    public float getSumKg() {
        return sumKg;
    }

    public float getVolume() {
        return volume;
    }

    public float getWideCm() {
        return wideCm;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setHighCm(float highCm) {
        this.highCm = highCm;
    }

    public void setLongCm(float longCm) {
        this.longCm = longCm;
    }

    public void setRealCm(float realCm) {
        this.realCm = realCm;
    }

    public void setScaleKg(float scaleKg) {
        this.scaleKg = scaleKg;
    }

    public void setStable(int stable) {
        this.stable = stable;
    }

    public void setSumKg(float sumKg) {
        this.sumKg = sumKg;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setWideCm(float wideCm) {
        this.wideCm = wideCm;
    }

    @Override
    public String toString() {
        // Prints only the readings and flags; the alias, name and address from Device are left
        // out.
        return "ZkScaleDevice{" +
                "scaleKg=" + scaleKg +
                ", sumKg=" + sumKg +
                ", realCm=" + realCm +
                ", longCm=" + longCm +
                ", wideCm=" + wideCm +
                ", highCm=" + highCm +
                ", volume=" + volume +
                ", connectState=" + connectState +
                ", deviceType=" + deviceType +
                ", stable=" + stable +
                ", isBalance=" + isBalance +
                ", isBLE=" + isBLE +
                '}';
    }

    public ZkScaleDevice(String alias) {
        super(alias);
        isBalance = true;
        isBLE = true;
    }
}
