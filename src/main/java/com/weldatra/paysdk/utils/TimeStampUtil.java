/*
 * Converts between epoch seconds held as strings and yyyy-MM-dd dates, using the device clock and
 * default time zone.
 */
package com.weldatra.paysdk.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeStampUtil {

	public static String getTimeStamp() {
		// The first 10 digits of the millisecond time give whole seconds, e.g. 1700000000123
		// becomes 1700000000. This holds while the value has 13 digits.
		return String.valueOf(System.currentTimeMillis()).substring(0, 10);

	}

	@SuppressLint("SimpleDateFormat") 
	public static String getFormattedDate(String mills){
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Appending 000 turns seconds into milliseconds, and a non-numeric input throws
		// NumberFormatException.
		calendar.setTimeInMillis(Long.valueOf(mills + "000"));  
		return formatter.format(calendar.getTime());
	}


}
