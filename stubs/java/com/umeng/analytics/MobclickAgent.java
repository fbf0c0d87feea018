/*
 * Stand-in for the analytics service's client (com.umeng.analytics.MobclickAgent): the served
 * SDK reports to the service's hosts, which no run here may contact, so every call does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
