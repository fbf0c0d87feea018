package com.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renveza.yochechecoach.BuildConfig;

/**
 * Shared helpers: logging switch, version, phone check, screen sizes and the names of the
 * subjects and statuses the server sends as codes.
 */
public class Config {

	public static boolean canLog() {
		return BuildConfig.DEBUG;
	}

	/**
	 * The manifest's versionName, or "" when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * True when the dotted version newer is higher than current, compared number by number; a
	 * missing part counts as 0.
	 */
	public static boolean versionCompare(String newer, String current) {
		if (newer == null || newer.trim().equals("")) {
			return false;
		}
		String[] n = newer.trim().split("\\.");
		String[] c = current == null ? new String[0] : current.trim().split("\\.");
		for (int i = 0; i < Math.max(n.length, c.length); i++) {
			int a = i < n.length ? versionPart(n[i]) : 0;
			int b = i < c.length ? versionPart(c[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	private static int versionPart(String part) {
		String digits = part.replaceAll("\\D", "");
		return digits.equals("") ? 0 : Integer.parseInt(digits);
	}

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean isMobileNO(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Teaching item "2" is subject two and "3" subject three.
	 */
	public static String getSubName(Context context, String item) {
		if ("2".equals(item)) {
			return "科目二";
		} else if ("3".equals(item)) {
			return "科目三";
		}
		return "";
	}

	public static String getAppointStatus(Context context, String status) {
		if ("1".equals(status)) {
			return "同意预约";
		} else if ("2".equals(status)) {
			return "拒绝预约";
		} else if ("4".equals(status)) {
			return "同意取消";
		} else if ("5".equals(status)) {
			return "拒绝取消";
		} else if ("8".equals(status)) {
			return "过期未处理";
		}
		return "";
	}

	public static String getBangStatus(Context context, String status) {
		if ("1".equals(status)) {
			return "已绑定";
		} else if ("2".equals(status)) {
			return "拒绝绑定";
		}
		return "";
	}

	public static String getTeachLogStatus(Context context, String status) {
		if ("6".equals(status)) {
			return "已写日志";
		} else if ("7".equals(status)) {
			return "学员未到";
		}
		return "";
	}
}
