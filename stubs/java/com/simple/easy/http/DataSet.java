/*
 * Stand-in for the app's outside HTTP helper (com.simple.easy.http): a request's URL and its
 * form parameters, in the order they were put.
 */
package com.simple.easy.http;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataSet {
	private final String url;
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public DataSet(String url, Context context) {
		this.url = url;
	}

	public void put(String key, String value) {
		params.put(key, value == null ? "" : value);
	}

	public void put(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	public Map<String, String> getParams() {
		return params;
	}

	public String getUrl() {
		return url;
	}
}
