/*
 * Converts between date strings and epoch milliseconds, and builds a spannable total-time label.
 * formatTotalTime picks one of five string resources by magnitude and shrinks characters to half
 * size by position.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.brivitro.framework.zmas.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtils {
    //date字符串转换为毫秒数
    public static long parseDate(String dateStr, String formatStr) {
        // A parse failure is printed and 0 is returned, so callers cannot tell it apart from the
        // epoch itself.
        long before = 0;
        // Parses in the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        try {
            Date data = sdf.parse(dateStr);
            before = data != null ? data.getTime() : 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return before;
    }

//图标数据集总时长显示时间的规则处理

    /**
     * 没有记录，显示'—s'
     * 少于100秒，显示'12s'
     * 少于6000秒，显示'12m 1s'
     * 少于360000秒，显示'12h 10m'
     * 大于360000秒，显示'4d 13h'
     *
     * @param time    单位 ms
     */
    public static SpannableString formatTotalTime(Context context, long time) {
        SpannableString displayText = null;
        // Zero is the no-record case, and only the last character of the default text is halved.
        if (time == 0) {//值为0代表没有记录
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
            displayText = new SpannableString(context.getString(R.string.zmas_sdk_network_summary_total_time_default));
            displayText.setSpan(sizeSpan, displayText.length() - 1, displayText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (time < 100 * 1000) {// 100s
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
            displayText = new SpannableString(context.getString(R.string.zmas_sdk_network_summary_total_time_second, time / 1000));
            displayText.setSpan(sizeSpan, displayText.length() - 1, displayText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (time < 6000 * 1000) {// 100m
            // For example, 725,000 ms gives 12 minutes (725,000 / 60,000) and 5 seconds (5,000 /
            // 1,000); below 6,000,000 ms the minutes stay under 100.
            long minute = time / 60000;
            long second = (time % 60000) / 1000;
            displayText = new SpannableString(context.getString(R.string.zmas_sdk_network_summary_total_time_minute, minute, second));
            // The span starts right after the minute digits and covers one character, so with text
            // like "12m 5s" it lands on "m". The next span covers the final character.
            displayText.setSpan(new RelativeSizeSpan(0.5f), String.valueOf(minute).length(), String.valueOf(minute).length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            displayText.setSpan(new RelativeSizeSpan(0.5f), displayText.length() - 1, displayText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (time < 360000 * 1000) {// 100h
            // For example, 43,800,000 ms gives 12 hours, with a 600,000 ms remainder that gives 10
            // minutes.
            long hour = time / 3600000;
            long minute = (time % 3600000) / 60000;
            displayText = new SpannableString(context.getString(R.string.zmas_sdk_network_summary_total_time_hour, hour, minute));
            // Here the first span covers two characters after the hour digits rather than one.
            displayText.setSpan(new RelativeSizeSpan(0.5f), String.valueOf(hour).length(), String.valueOf(hour).length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            displayText.setSpan(new RelativeSizeSpan(0.5f), displayText.length() - 1, displayText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {// 大于 100h
            // Reached from 360,000,000 ms upward. For example, 392,400,000 ms gives 4 days, with a
            // 46,800,000 ms remainder that gives 13 hours.
            long day = time / 86400000;
            long hour = (time % 86400000) / 3600000;
            displayText = new SpannableString(context.getString(R.string.zmas_sdk_network_summary_total_time_day, day, hour));
            displayText.setSpan(new RelativeSizeSpan(0.5f), String.valueOf(day).length(), String.valueOf(day).length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            displayText.setSpan(new RelativeSizeSpan(0.5f), displayText.length() - 1, displayText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return displayText;
    }


    public static String formatDate(long time, String dateFormat) {

        // Formats in the default locale and time zone; SimpleDateFormat throws
        // IllegalArgumentException for an invalid pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(new Date(time));
    }
}
