/*
 * Formats, parses and compares dates for display, converting between epoch millis, Date and
 * strings through shared SimpleDateFormat constants. It also computes Monday-to-Sunday week bounds
 * and builds highlighted duration text. Parsing helpers return 0 or null instead of throwing.
 * Callers that chain them, such as getDateStr through getCustomDay, therefore get epoch-based
 * results for bad input. The week helpers take Monday as the first day by explicit shifting rather
 * than by the calendar's locale setting.
 */
package com.brivitro.operation.utils;

import android.text.SpannableString;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间的一些操作相关方法工具类
 * 
 */
public class TimeUtil {

	private TimeUtil() {
		// Throwing here blocks instantiation even through reflection; every member is static.
		throw new AssertionError();
	}

	/**
	 * These formatters use the default locale and time zone, so the millis parsed through them are
	 * local time; most methods below reuse them.
	 */
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat SLASH_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat DATE_FORMAT_DATE_DOT = new SimpleDateFormat(
			"yyyy.MM.dd");

	public static final SimpleDateFormat YEAR_MONTH = new SimpleDateFormat(
			"yyyy-MM");
	public static final SimpleDateFormat YEAR = new SimpleDateFormat("yyyy");
	public static final SimpleDateFormat MONTH = new SimpleDateFormat("MM");
	public static final SimpleDateFormat DAY = new SimpleDateFormat("dd");
	/**
	 * EEEE yields a locale-dependent full weekday name; under a Chinese locale these are the names
	 * getCurrentDayInWeek accepts.
	 */
	public static final SimpleDateFormat WEEK_DAY = new SimpleDateFormat(
			"EEEE");

	public static int dayForWeek(long time) {
		int dayfoWeek = 0;
		SimpleDateFormat format = DATE_FORMAT_DATE;
		try {
			// Formatting and then reparsing truncates the time to local midnight of that day;
			// getTime also accepts 10-digit second stamps here.
			String getTimeTem = getTime(time, format);
			Calendar cal = Calendar.getInstance();
			cal.setTime(format.parse(getTimeTem));
			// Remaps Calendar's Sunday=1 numbering to Monday=1 through Sunday=7: Wednesday (4)
			// gives 3 and Sunday gives 7. A parse failure leaves 0.
			dayfoWeek = (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) ? 7
					: cal.get(Calendar.DAY_OF_WEEK) - 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dayfoWeek;
	}

	/**
	 * 根据星期名称返回对应星期的int表示，无法识别时返回1
	 */
	public static int getCurrentDayInWeek(String week) {
		int dayInWeek = 1;
		switch (week) {
		case "星期一":
			dayInWeek = 1;
			break;
		case "星期二":
			dayInWeek = 2;
			break;
		case "星期三":
			dayInWeek = 3;
			break;
		case "星期四":
			dayInWeek = 4;
			break;
		case "星期五":
			dayInWeek = 5;
			break;
		case "星期六":
			dayInWeek = 6;
			break;
		case "星期日":
			dayInWeek = 7;
			break;
		}
		return dayInWeek;
	}

	public static long getCurrentTimeInLong() {
		return System.currentTimeMillis();
	}

	public static String getCurrentTimeInString() {
		return getTime(getCurrentTimeInLong());
	}

	public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
		return getTime(getCurrentTimeInLong(), dateFormat);
	}

	private static long getTimeMillis(String time) {
		long timeMillis = 0;
		SimpleDateFormat sdf = DEFAULT_DATE_FORMAT;
		try {
			// Returns 0 and prints the trace when time does not match yyyy-MM-dd HH:mm:ss.
			timeMillis = sdf.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeMillis;
	}

	public static long getTimeMillis(String time, SimpleDateFormat format) {
		long timeMillis = 0;
		try {
			// Failures are swallowed and yield 0, which later Date conversions read as the epoch.
			timeMillis = format.parse(time).getTime();
		} catch (ParseException e) {
		}
		return timeMillis;
	}

	// 10位时间戳按秒处理
	public static String getTime(long timeStamp, SimpleDateFormat sdf) {
		// A value whose decimal form has exactly 10 characters is taken as seconds: 1234567890
		// becomes 1234567890000 ms. A 13-digit millis value passes through unchanged.
		if (String.valueOf(timeStamp).trim().length() == 10) {
			timeStamp = timeStamp * 1000L;
			return sdf.format(new Date(timeStamp));
		}
		return sdf.format(new Date(timeStamp));
	}

	public static String getTime(long timeStamp) {
		return getTime(timeStamp, DEFAULT_DATE_FORMAT);
	}
	
	public static String getTime(Date date, SimpleDateFormat sdf) {
		return sdf.format(date);
	}

	public static String getTime(Date date) {
		return DEFAULT_DATE_FORMAT.format(date);
	}

	public static String getTime(SimpleDateFormat format, Date curDate) {
		String start_time = format.format(curDate);
		if (!TextUtils.isEmpty(start_time)) {
			return start_time;
		} else {
			return "";
		}
	}

	public static Date getCustomDay(String strTime) {
		// Parses yyyy-MM-dd to local midnight; unparsable text gives the epoch Date rather than
		// null.
		long milliseconds = getTimeMillis(strTime, DATE_FORMAT_DATE);
		return getDateFromMilliseconds(milliseconds);
	}

	// 获取当月的 天数
	public static int getMonthDay(int year, int monthOfYear) {
		// monthOfYear is 1-based and Calendar months are 0-based, hence the -1; February of a leap
		// year gives 29.
		return new GregorianCalendar(year, monthOfYear - 1, 1)
				.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static Date getDate(int year, int monthOfYear, int dayOfMonth) {
		String month = "";
		String day = "";
		// Zero-padding builds the yyyy-MM-dd text that getCustomDay expects, so month 3 and day 7
		// become 03 and 07.
		if (monthOfYear < 10) {
			month = "0" + monthOfYear;
		} else {
			month = monthOfYear + "";
		}

		if (dayOfMonth < 10) {
			day = "0" + dayOfMonth;
		} else {
			day = dayOfMonth + "";
		}
		String getStartTime = year + "-" + month + "-" + day;
		return getCustomDay(getStartTime);
	}

	// type: 1 返回日期，2 返回所在周的起止日期，3 返回年月
	public static String getDateStr(int type, int year, int monthOfYear, int dayOfMonth) {
		String dateStr = "";
		String month = monthOfYear < 10 ? "0" + monthOfYear : monthOfYear + "";
		String day = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
		String date = year + "-" + month + "-" + day;
		Date customDay = getCustomDay(date);
		// Type 1 returns the padded text without checking that it parses. Type 2 gives
		// Monday~Sunday of that week and type 3 gives yyyy-MM. Any other type yields an empty
		// string.
		if (type == 1) {
			dateStr = date;
		} else if (type == 2) {
			dateStr = getFirstAndLastOfWeek(getTime(customDay.getTime(), DATE_FORMAT_DATE));
		} else if (type == 3) {
			dateStr = getTime(customDay.getTime(), YEAR_MONTH);
		}
		return dateStr;
	}

	// 按60进制格式化为 xx′ xx'″ 形式
	public static String long2String(long time) {
		// Splits a count into base-60 parts: 125 gives 02 and 05, so the result is 02′ 05'″; a
		// first part of 100 or more keeps all its digits.
		long hour = time / 60;
		time = time % 60;
		String hours = hour >= 10 ? hour + "" : "0" + hour;
		String minutes = time >= 10 ? time + "" : "0" + time;
		if (time == 0)
			return hours + "′ 00'″";
		else
			return hours + "′ " + minutes + "'″";
	}

	public static Date getDateFromMilliseconds(long date) {
		Calendar rightNow = Calendar.getInstance();
		SimpleDateFormat simpleDate = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		// This only prints the current time to standard output; the returned Date depends solely
		// on date.
		System.out.println(" = " + simpleDate.format(rightNow.getTime()));
		return new Date(date);
	}

	public static Date getYesterday() {
		// 现在距离1970.1.1的毫秒数(1970-1-1 00:00:00之前的时间，date.getTime()返回是负值)
		Date date = new Date();
		SimpleDateFormat format = DATE_FORMAT_DATE;
		String todayTime = getTime(date, format);
		// 得到之前日期毫秒数
		long yesterdayLontime = getTimeMillis(todayTime, format)
				- 24 * 60 * 60 * 1000;
		return getDateFromMilliseconds(yesterdayLontime);
	}

	public static long getMillisecondsFromDate(String date,
			SimpleDateFormat simpleDate) {
		Date newdate = null;
		try {
			newdate = simpleDate.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Date newDate = newdate;
		// Returns 0 when parsing failed and left newdate null.
		long ms = newDate != null ? newDate.getTime() : 0;
		return ms;
	}

	/**
	 * 判断所选日期所在周的第一天是否落在当前日期所在的周内
	 */
	public static boolean isSelectDateInCurrentSelectWeek(Date regsitTimeDate,
			Date currentDate) {
		// 当前日期所在周的第一天
		String registTime = getFirstDayOfOfWeek(getTime(currentDate, DATE_FORMAT_DATE));
		// 当前日期所在周的最后一天
		String last = getLastDayOfWeek(getTime(currentDate, DATE_FORMAT_DATE));
		// 转换为long型时间戳
		long regTimes = getTimeMillis(registTime, DATE_FORMAT_DATE);
		long lastTimes = getTimeMillis(last, DATE_FORMAT_DATE);
		// 所选日期所在周的第一天转换为long型时间戳
		long curTimes = getTimeMillis(getFirstDayOfOfWeek(getTime(
				regsitTimeDate, DATE_FORMAT_DATE)), DATE_FORMAT_DATE);
		// True when the selected date's Monday falls inclusively within the current date's
		// Monday-to-Sunday range, which holds exactly when both dates share a week.
		if (regTimes <= curTimes && curTimes <= lastTimes) {
			return true;
		} else {
			return false;
		}
	}
	
	// 计算两个时间(yyyy-MM-dd HH:mm:ss)的间隔，并高亮其中的数字
	public static SpannableString getTimeExpend(String startTime, String endTime,
			int color, int textSize) {
		// Both strings must match yyyy-MM-dd HH:mm:ss; an unparsable one counts as 0.
		long time = getTimeMillis(endTime) - getTimeMillis(startTime);

		long hour = time / (60 * 60 * 1000);

		// Hours, minutes and seconds are peeled off by subtracting the larger units: 93,903,000 ms
		// gives 26 h, 5 min and 3 s.
		long minute = (time - hour * (60 * 60 * 1000))
				/ (60 * 1000);

		long second = (time - hour * (60 * 60 * 1000) - minute * (60 * 1000))
				/ 1000;
		String timeStr = getTimeTwo(minute);
		String timeStrS = getTimeTwo(second);
		// Above 24 hours the text switches to days, hours and minutes and drops the seconds, so 26
		// h 5 min gives 1天02时05分. Exactly 24 hours stays in the hour branch as 24时.
		if (hour > 24) {
			long newDay = hour / 24;
			String newHour = getTimeTwo(hour - newDay * 24);
			return matcherSearchTitle(color, textSize, newDay+"天" + newHour+ "时" + timeStr+ "分",
					new String[] { "" + newDay + "", newHour + "", timeStr+"" });
		} else {
			String hourStr = getTimeTwo(hour);
			return matcherSearchTitle(color, textSize, hourStr + "时" + timeStr+ "分"
					+ timeStrS+"秒", new String[] { hourStr + "",
					timeStr + "", timeStrS + "" });
		}
	}

	// 补零为两位数
	private static String getTimeTwo(long time) {
		// Pads to at least two digits: 5 gives 05, and 123 stays 123.
		return String.format("%02d" , time);
	}

	/**
	 * 设置关键字高亮
	 * 
	 * @param color 高亮颜色
	 * @param textSize 高亮字号
	 * @param allString 全部文本
	 * @param keyWordsArray 关键字
	 * @return
	 */
	public static SpannableString matcherSearchTitle(int color, int textSize,
			String allString, String[] keyWordsArray) {
		SpannableString s = new SpannableString(allString);
		for (int i = 0; i < keyWordsArray.length; i++) {
			// Each keyword is compiled as a regex, and every occurrence anywhere in the text is
			// styled, so a keyword such as 02 also highlights a 02 inside another field.
			Pattern p = Pattern.compile(keyWordsArray[i]);
			Matcher m = p.matcher(s);
			while (m.find()) {// 此处查找符合条件的字符串是否存在
				int start = m.start();// 开始匹配的位置
				int end = m.end();// 匹配结束的位置
				// Size, bold and colour spans cover the same range; EXCLUSIVE_EXCLUSIVE keeps them
				// from spreading to text inserted at either edge.
				s.setSpan(new AbsoluteSizeSpan(textSize), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start,
						end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new ForegroundColorSpan(color), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return s;
	}

	/**
	 * 返回起始时间(monday) 返回的是"yyyy-MM-dd"形式
	 *
	 */
	public static String getFirstDayOfOfWeek(String date) {
		Calendar cal = Calendar.getInstance();
		String start_time = null;
		SimpleDateFormat format = null;
		try {
			format = new SimpleDateFormat("yyyy-MM-dd");
			cal.setTime(format.parse(date));
			// Shifts to Monday: Sunday moves back 6 days and other days move by 2 minus
			// DAY_OF_WEEK, so Wednesday (4) moves back 2. Adding to DAY_OF_WEEK rolls across month
			// and year boundaries like adding days.
			cal.add(Calendar.DAY_OF_WEEK,
					(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) ? -6
							: 2 - cal.get(Calendar.DAY_OF_WEEK));
			SimpleDateFormat simpledateformat = DATE_FORMAT_DATE;
			start_time = simpledateformat.format(cal.getTime());
			cal.add(Calendar.DAY_OF_WEEK, 6);
			String s1 = simpledateformat.format(cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Stays null when date is not in yyyy-MM-dd form.
		return start_time;
	}

	/**
	 * 返回结束时间(sunday) 返回的是"yyyy-MM-dd"形式
	 * 
	 */
	public static String getLastDayOfWeek(String date) {
		String end_time = null;// 结束时间
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat format = null;
		try {
			format = new SimpleDateFormat("yyyy-MM-dd");
			cal.setTime(format.parse(date));
			cal.add(Calendar.DAY_OF_WEEK,
					(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) ? -6
							: 2 - cal.get(Calendar.DAY_OF_WEEK));
			SimpleDateFormat simpledateformat = DATE_FORMAT_DATE;
			String s = simpledateformat.format(cal.getTime());
			// Monday plus 6 days is that week's Sunday; null is returned on a parse failure.
			cal.add(Calendar.DAY_OF_WEEK, 6);
			end_time = simpledateformat.format(cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return end_time;
	}

	/**
	 * 返回起始结束时间(monday~sunday) 返回的是"yyyy-MM-dd~yyyy-MM-dd"形式
	 * 
	 */
	public static String getFirstAndLastOfWeek(String date) {
		String start_time = null;// 开始时间
		String end_time = null;// 结束时间
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat format = null;
		StringBuffer stringBuffer = new StringBuffer();
		try {
			format = new SimpleDateFormat("yyyy-MM-dd");
			// Uses the same Monday shift as getFirstDayOfOfWeek. On a parse failure the buffer
			// stays empty, so an empty string is returned rather than null.
			cal.setTime(format.parse(date));
			cal.add(Calendar.DAY_OF_WEEK,
					(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) ? -6
							: 2 - cal.get(Calendar.DAY_OF_WEEK));
			SimpleDateFormat simpledateformat = DATE_FORMAT_DATE;
			start_time = simpledateformat.format(cal.getTime());
			cal.add(Calendar.DAY_OF_WEEK, 6);
			end_time = simpledateformat.format(cal.getTime());
			stringBuffer.append(start_time);
			stringBuffer.append("~");
			stringBuffer.append(end_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return stringBuffer.toString();
	}

	public static int[] getYearMonthDay(String curTime) {
		int[] index = new int[3];
		// Expects yyyy-MM-dd. Only a three-part split fills the array, and other part counts
		// return {0,0,0}. Null comes back only when split yields no parts, as for "--".
		// Non-numeric parts become 0 through ParseUtil.parseInt.
		String data[] = curTime.split("-");
		if (data.length == 0) {
			return null;
		}
		if (data.length == 3) {
			for (int i = 0; i < data.length; i++) {
				index[i] = ParseUtil.parseInt(data[i]);
			}
		}
		return index;
	}

}
