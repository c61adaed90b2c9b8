/*
 * Outcomes of a local call, each with a fixed integer code that LocalCallLogHelper stores and maps
 * back through valueOf.
 */
package com.dortanex.core;

public enum LOCAL_CALL_STATE {
	
	CALLOUT_FAIL(0),//拨出失败
	
	CALLOUT_NO_RESPONSE(1), //拨出未响应
	
	CALLOUT_TALKING(3),//拨出通话成功
	
	CALLIN_MISSED(4), //来电未接
	
	CALLIN_REJECTED(5),//拒绝来电
	
	CALLIN_TALKING(6);//来电通话成功
	
	
	private int value;
	
	private LOCAL_CALL_STATE(int value) {
		
		this.value = value;
	}

	public int value(){
		
		return this.value;
	}
	
	/**
	 * Unknown codes, including the unused 2, fall back to CALLOUT_FAIL.
	 */
	public static LOCAL_CALL_STATE valueOf(int value){
		
		LOCAL_CALL_STATE call_dir = CALLOUT_FAIL;
		
		for (LOCAL_CALL_STATE _call_state : LOCAL_CALL_STATE.values()) {
			
			if (_call_state.value() == value) {
				
				call_dir = _call_state;
				break;
			}
		}
		
		return call_dir;
	}
}
