package com.dortanex.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Config {
	/**
	 * Resolved only when none of the addresses connects.
	 */
	public static final String DEFAULT_HOST = System.getProperty(Config.SERVER_SETTING) != null ? "" : "server1.example;server2.example";
	
	/** The setting (system property, "host:port") that points the SDK at a call server of this machine. */
	public static final String SERVER_SETTING = "starknight.voip.server";

	//TCP address
	public static final String DEFAULT_ADDR = System.getProperty(SERVER_SETTING) != null ? System.getProperty(SERVER_SETTING) : "203.0.113.10:3000;203.0.113.10:3001;203.0.113.10:3002;203.0.113.20:3000;203.0.113.20:3001;203.0.113.20:3002";
	
	//version
	public static final String SDK_VER = "1.4.36";
	
	//server log
	public static final int SERVER_LOG_DIR = 95720;
											  
	//product info
	public static final String PRODUCT_NUMBER = "95720";
	
	//product default local call prefix
	public static final String DEFAULT_LOCALCALL_PREFIX = PRODUCT_NUMBER;
	
	//auto disconnect server
	public static final boolean AUTO_DISCONNECT_SERVER = true;
	
	//fixed server addr from settings, only for the demo app
	public static String GetLockServerAddr(Context ctx) {
		String lockServerAddr = "";
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(ctx);		
		if("com.dortanex.demo".equals(ctx.getPackageName())){
			lockServerAddr = s.getString("privServerIP", "");
		}
		
		return lockServerAddr;
	}
}
