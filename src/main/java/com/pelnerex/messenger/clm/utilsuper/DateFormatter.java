/*
 * Formats epoch milliseconds as month-day hours:minutes:seconds in the default time zone, building
 * a new formatter on each call.
 */
package com.pelnerex.messenger.clm.utilsuper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化工具
 */
public class DateFormatter
{
	/**
	 * 格式化时间为:月-日  时:分:秒
	 * @param timeMillis 时间毫秒格式
	 * @return 格式化后的时间字符串
	 */
	public static String formatTime(long timeMillis)
	{
		Date date = new Date(timeMillis);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
		return simpleDateFormat.format(date);
	}
}
