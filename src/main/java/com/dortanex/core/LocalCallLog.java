/*
 * Mutable record of one call, filled in by callers for addCalllog and rebuilt row by row by
 * getCallog.
 */
package com.dortanex.core;

public final class LocalCallLog {

	/**
	 * Saved as decimal text in the peerName column.
	 */
	public int callVer = 1;

	public String peerNum = null;
	public LOCAL_CALL_STATE state = LOCAL_CALL_STATE.CALLOUT_FAIL;
	public long startTime = 0;
	
	public int duration = 0;
	
	public int getDuration() {
		return duration;
	}
	public String getPeerNum() {
		return peerNum;
	}
	public long getStartTime() {
		return startTime;
	}
	public LOCAL_CALL_STATE getState() {
		return state;
	}
}
