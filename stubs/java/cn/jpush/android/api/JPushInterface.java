/*
 * Stand-in for the push service's client (cn.jpush.android.api.JPushInterface); no Android
 * client of it is served. setDebugMode and init do nothing. The device's push service announces
 * the registration id with the broadcast ACTION_REGISTRATION_ID carrying EXTRA_REGISTRATION_ID.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
