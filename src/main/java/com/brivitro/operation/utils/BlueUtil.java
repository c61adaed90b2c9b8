/*
 * Static Bluetooth helpers over the platform BluetoothAdapter: a label for a device's radio type,
 * a check whether an address is among bonded devices, removal of a bond by address, and a label
 * for the status codes used by BlueToothScaleUtils.
 */
package com.brivitro.operation.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

import java.lang.reflect.Method;

public class BlueUtil {
    // 获取蓝牙设备的类型
    public static String getDeviceType (BluetoothDevice bluetoothDevice) {
        // getType exists from API 18; older systems get the unknown label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) { //API 18
            int type = bluetoothDevice.getType();
            switch (type) {
                case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                    return "BR/EDR(经典)";
                case BluetoothDevice.DEVICE_TYPE_DUAL:
                    return "BR/EDR/LE(双模式)";
                case BluetoothDevice.DEVICE_TYPE_LE:
                    return "LE(低功耗)";
                default:
                    return "未知";
            }
        }
        return "未知";
    }

    // 判断设备是否已经配对
    public static Boolean isContainsDevice(String blueAdree) {
        // Returns false when there is no Bluetooth adapter; addresses are compared with equals, so
        // case must match the platform's format.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                if (device.getAddress().equals(blueAdree)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void removeBlue(String blueAdree) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                // Every bonded device with a matching address is unbonded, not just the first.
                if (device.getAddress().equals(blueAdree)) {
                    removeDevice(device);
                }
            }
        }
    }

    private static void removeDevice(BluetoothDevice  device){
        try {
            // removeBond is looked up and called by reflection; any exception, including a missing
            // method, is caught and discarded, so removeBlue returns normally either way.
            Method m  = device.getClass().getMethod("removeBond", (Class[])null);
            m.setAccessible(true);
            m.invoke(device, (Object[])null);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * 获取连接状态的标题
     * @param blueState 连接状态
     * @return 标题
     */
    public static String getConnectStatusTitle(int blueState) {
        String titleName;
        // Codes 1 to 3 equal BLUE_CONNECTING, BLUE_CONNECTED and BLUE_CONNECT_FAILED; any other
        // code, including BLUE_UNCONNECTED and BLUE_DISCONNECTED, gets the plain connect label.
        switch (blueState) {
            case 1:
                titleName = "连接中";
                break;
            case 2:
                titleName = "已连接";
                break;
            case 3:
                titleName = "连接失败";
                break;
            default:
                titleName = "连接";
                break;
        }
        return titleName;
    }

}
