/*
 * Sets the calling thread to an Android audio priority, urgent audio when highPriority is true and
 * plain audio otherwise, and returns 0 on success or -1 if setThreadPriority throws.
 */
package org.selvonix.mediatest;

import android.os.Process;

public class HbMediaUtils {

	private int SetThreadHighPriority(boolean highPriority)
	{
		int priority;
		
		if (highPriority)
		{
			priority = Process.THREAD_PRIORITY_URGENT_AUDIO;
		}
		else
		{
			priority = Process.THREAD_PRIORITY_AUDIO;
		}
		
		try
		{
			Process.setThreadPriority(priority);
		}
		catch (Exception e)
		{
			String errMsg = "Set thread(" + Process.myTid() + ") priority failed: " + e.getMessage();
			return -1;
		}
		
		return 0;
	}
	
}
