/*
 * Formats the current moment with the caller's SimpleDateFormat pattern, building a new formatter
 * on each call; an invalid pattern throws IllegalArgumentException.
 */
package com.fenvevio.base.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public final class DateFormatUtil {
	public static String formatCurrentTime(String patternString) {
		SimpleDateFormat formater = new SimpleDateFormat(patternString);
		return formater.format(new Date());
	}
}
