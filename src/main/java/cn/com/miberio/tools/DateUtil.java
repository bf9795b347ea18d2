/*
 * Date helpers. Day counting compares local midnights, and each formatter call builds a new
 * SimpleDateFormat in the default locale and time zone.
 */
package cn.com.miberio.tools;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

	// from到to相隔的天数，to在from之前时为负数
	public static long getDistanceDays(Date from, Date to) {
		// Rounding absorbs daylight-saving days of 23 or 25 hours. For example, 23:00 on one day
		// to 01:00 the next gives 1, not 0.
		return Math.round((startOfDay(to) - startOfDay(from)) / (24 * 60 * 60 * 1000.0));
	}

	private static long startOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public static String getTime(long millis) {
		return new SimpleDateFormat("HH:mm").format(new Date(millis));
	}

	public static String getTime2(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}
}
