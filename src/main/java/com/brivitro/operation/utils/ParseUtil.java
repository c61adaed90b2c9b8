/*
 * Converts between numbers and strings; the parse helpers catch any exception and fall back to 0,
 * 0.0 or an empty string instead of throwing.
 */
package com.brivitro.operation.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ParseUtil {

	public static int DoubleFormatInt(double d){
		// The pattern rounds half-even, so 2.5 gives 2 and 3.5 gives 4; a result outside int range
		// makes parseInt throw.
		return Integer.parseInt(new DecimalFormat("######0").format(d));
	}

	public static String big(double str) {
		// Grouping is off, so 1234567.5 prints as 1234567.5 instead of 1,234,567.5; the default
		// instance keeps at most three fraction digits and uses the default locale.
		NumberFormat ddf1 = NumberFormat.getInstance();
		ddf1.setGroupingUsed(false);
		return ddf1.format(str);// 返回的是String类型

	}

	/** 
	 * float转String 
	 * @param num 取精度后的小数 
	 */  
	public static String parseDecimal(String value1,int num){   
		if(TextUtils.isEmpty(value1)) return null;
		// num 1 builds the pattern 0.0 and num 2 builds 0.00, adding one zero per extra step.
		StringBuffer zero = new StringBuffer();
		for(int i=0; i<num; i++){
			if(i==0)
				zero.append("0.0");
			else
				zero.append("0");
		}

		DecimalFormat format = new DecimalFormat(zero.toString());
		return format.format(Float.parseFloat(value1));
	}

	public static Double parseDouble(String value){
		Double db = 0.0;
		try{
			db = Double.parseDouble(value);
		}catch(NumberFormatException e){
			db = 0.0;
		}catch(Exception e)
		{
			db = 0.0;
		}
		return db;
	}

	public static Float parseFloat(String value){
		Float flt = 0.0f;
		try{
			flt = Float.parseFloat(value);
		}catch(NumberFormatException e){
			flt = 0.0f;
		}catch(Exception e)
		{
			flt = 0.0f;
		}
		return flt;
	}

	public static String parseFloatToString(float value){
		String str = "";
		try{
			// The float widens to double, and big's three-digit limit turns 0.1f into 0.1.
			str = big(value);
		}catch(Exception e){
			str = "";
		}
		return str;
	}

	public static int parseInt(String value){
		int i = 0;
		try{
			i = Integer.parseInt(value);
		}catch(Exception e){
			i = 0;
		}
		return i;
	}

	public static long parseLong(String value){
		long l = 0;
		try{
			l = Long.parseLong(value);
		}catch(Exception e){
			l = 0;
		}
		return l;
	}

	public static String parseString(int value){
		String str = "";
		try{
			Integer f = Integer.valueOf(value);
			str = Integer.toString(f.intValue());
		}catch(Exception e){
			str = "";
		}
		return str;
	}
}
