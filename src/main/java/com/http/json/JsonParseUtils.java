package com.http.json;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 
 * 解析key的通用类
 * 
 * 
 */
public class JsonParseUtils {

	public static String parsedKey(JSONObject obj, String key) {
		String info = "";
		if (obj != null) {
			info = obj.optString(key);
		}
		return info;
	}
	
	public static int parsedIntKey(JSONObject obj, String key) throws Exception  {
		if(null != obj && obj.has(key)){
			String tempValue = obj.optString(key);
			if(!TextUtils.isEmpty(tempValue)){
				return Integer.parseInt(tempValue);
			}
		}
		return -1;
	}
	
	public static double parsedDoubleKey(JSONObject obj, String key) throws Exception  {
		if(null != obj && obj.has(key)){
			String tempValue = obj.optString(key);
			if(!TextUtils.isEmpty(tempValue)){
				return Double.parseDouble(tempValue);
			}
		}
		return 0.00;
	}
	
	public static boolean parsedBooleanKey(JSONObject obj, String key) {
		if (obj != null) {
			String data = obj.optString(key);
			if(!TextUtils.isEmpty(data))
			return Boolean.parseBoolean(data);
		}
		return false;
	}
}
