/*
 * Maps the device's uppercased Build.MODEL to a device type and a drive model through a static
 * registry of AbsDevice entries, filled once in the static block. Lookups scan the entries in
 * insertion order and return the first match, or null when no entry registers the model.
 */
package com.brivitro.operation.utils;

import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DeviceModel;
import unnamed.DeviceType;
import unnamed.DebugLog;

public class PdaDeviceMap {

	private static final String TAG = "DeviceMap";
	private static final List<AbsDevice> deviceMap = new ArrayList<>();
	static {
		deviceMap.add(new RainDi());
	}

	public static DeviceType getDeviceType() {
		for (AbsDevice device : deviceMap) {
			if (device.has(Build.MODEL.toUpperCase())) {
				return device.deviceType;
			}
		}
		return null;
	}

	public static DeviceModel getDriveType() {
		String model = Build.MODEL.toUpperCase();
		for (AbsDevice device : deviceMap) {
			if (device.has(model)) {
				if (device.deviceList.containsKey(model))
					return device.deviceList.get(model);
			}
		}
		return null;
	}

	public static boolean hasModel(String model) {
		// The argument must already be uppercase, since only Build.MODEL is uppercased before the
		// comparison.
		return Build.MODEL.toUpperCase().equals(model);
	}

	public static abstract class AbsDevice {

		public DeviceType deviceType;
		public Map<String, DeviceModel> deviceList = new HashMap<String, DeviceModel>();

		public void setDeviceType(DeviceType type) {
			deviceType = type;
		}

		/**
		 * The key match is exact and case-sensitive, so both lookups pass the model already
		 * uppercased.
		 */
		public boolean has(String model) {
			Set<String> keySet = deviceList.keySet();
			for (String key : keySet) {
				if (model.equals(key))
					return true;
			}
			return false;
		}

		public void put(String model, DeviceModel driveType) {
			DebugLog.log(TAG, "添加设备类型 = " + model);
			// Putting the same model again replaces its earlier mapping.
			deviceList.put(model, driveType);
		}

	}

	public static class RainDi extends AbsDevice {

		public RainDi() {
			setDeviceType(DeviceType.UNKNOW);
			put("M6S", DeviceModel.ANDROID_SCAN);
			put("P8", DeviceModel.ANDROID_SCAN);
		}

	}

}
