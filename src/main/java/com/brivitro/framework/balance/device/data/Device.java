/*
 * Holds one Bluetooth device entry: a user alias, the Bluetooth name and address, and flags for
 * Low Energy and balance (scale) devices. It is Serializable, so name, alias, address and flags
 * persist, while the BluetoothDevice handle is restored lazily from the address. setDevice copies
 * name and address from the handle, and setBLE also marks the entry as a balance.
 */
package com.brivitro.framework.balance.device.data;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Device implements Serializable {

    /**
     * Transient, so a deserialized Device looks its BluetoothDevice up again by address (getDevice); name and address keep their
     * values.
     */
    private transient BluetoothDevice device;

    private String alias; //备注名称

    private String name; //蓝牙名称

    private String address; //mac地址

    public boolean isBLE; //是否是低功耗蓝牙

    public boolean isBalance; //是否是电子秤设备

    public String getAddress() {
        return address;
    }

    public String getAlias() {
        return alias;
    }

    public BluetoothDevice getDevice() {
        // A Device read back from the history has none: it is looked up again by its address.
        if (device == null && address != null && BluetoothAdapter.getDefaultAdapter() != null) {
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        }
        return device;
    }

    public String getName() {
        return name;
    }

    public boolean isBLE() {
        return isBLE;
    }

    public boolean isBalance() {
        return isBalance;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBLE(boolean BLE) {
        isBLE = BLE;
        // Turning BLE on also sets isBalance, but turning it off leaves isBalance as it was.
        if (BLE) isBalance = true;
    }

    public void setBalance(boolean balance) {
        isBalance = balance;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
        // device must not be null; its name and address overwrite any values set earlier, so call
        // setName afterwards to keep a custom name.
        name = device.getName();
        address = device.getAddress();
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // device prints the cached handle, so it shows null for an entry read back from storage
        // before getDevice was called.
        return "Device{" +
                "device=" + device +
                ", isBalance=" + isBalance +
                ", alias='" + alias + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", isBLE=" + isBLE +
                '}';
    }

    public Device() {
    }

    public Device(String alias) {
        this.alias = alias;
    }
}
