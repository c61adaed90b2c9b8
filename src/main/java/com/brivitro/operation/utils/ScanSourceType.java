/*
 * Enumerates scan sources, each tied to a string code that fromValue maps back and toString
 * returns.
 */
package com.brivitro.operation.utils;

public enum ScanSourceType {

	ZZT("ZZT"), PDA("PDA"), SS("SS"), KG("KG");

	private String value;

	private ScanSourceType(String value) {
		this.value = value;
	}

	/**
	 * 根据value返回枚举类型
	 * 
	 * @param  value type
	 * @return  ScanSourceType
	 */
	public static ScanSourceType fromValue(String value) {
		// Matching is exact and case-sensitive; an unknown or null value throws.
		for (ScanSourceType testEnum : ScanSourceType.values()) {
			if (testEnum.value.equals(value)) {
				return testEnum;
			}
		}
		throw new IllegalArgumentException("Unexpected value '" + value + "'");
	}

	public String getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
