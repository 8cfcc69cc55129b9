/*
 * Reads and writes strings and ints in one private preferences file, opening it through the given
 * context on every call.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values, in one preferences file. getString gives "" for a key never set.
 */
public class PreSharedManager {
	private static final String FILE_NAME = "mch_paysdk";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, Context context) {
		return preferences(context).getString(key, "");
	}

	public static void setString(String key, String value, Context context) {
		// apply writes to disk in the background, so the new value is readable at once in this
		// process but may not be on disk yet.
		preferences(context).edit().putString(key, value).apply();
	}

	public static int getInt(String key, Context context, int defValue) {
		return preferences(context).getInt(key, defValue);
	}

	public static void setInt(String key, int value, Context context) {
		preferences(context).edit().putInt(key, value).apply();
	}
}
