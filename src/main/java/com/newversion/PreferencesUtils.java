package com.newversion;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Long values kept in the app's preferences (the id of the update download).
 */
public class PreferencesUtils {
	private static final String PREFERENCE_NAME = "download";

	public static boolean putLong(Context context, String key, long value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.edit().putLong(key, value).commit();
	}

	/**
	 * -1 when the key is unset.
	 */
	public static long getLong(Context context, String key) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getLong(key, -1);
	}
}
