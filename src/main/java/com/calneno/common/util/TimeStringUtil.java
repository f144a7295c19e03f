/*
 * Formats epoch milliseconds with a SimpleDateFormat pattern in Los Angeles local time.
 */
package com.calneno.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats a time for the Pacific time zone.
 */
public abstract class TimeStringUtil {

	public static String getPSTTimeString(long millis, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// This zone keeps daylight saving, so summer times are UTC-7, not UTC-8.
		format.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
		return format.format(new Date(millis));
	}
}
