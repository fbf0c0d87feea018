package com.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (signed-in phone and password, push id, downloaded APK path), kept in
 * one SharedPreferences file.
 */
public class AppConfig {
	private static final String PREFS_NAME = "app_config";
	private static AppConfig appConfig;
	private final SharedPreferences prefs;

	private AppConfig(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized AppConfig getAppConfig(Context context) {
		if (appConfig == null) {
			appConfig = new AppConfig(context);
		}
		return appConfig;
	}

	/**
	 * An unset key gives "", never null.
	 */
	public String getStringValue(String key) {
		return prefs.getString(key, "");
	}

	public void saveValue(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
