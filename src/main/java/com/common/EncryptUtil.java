package com.common;

import java.util.Map;
import java.util.TreeMap;

/**
 * The signature each request carries.
 */
public class EncryptUtil {

	/**
	 * The parameters sorted by name as name=value joined by '&', the one named skipKey left out
	 * (and, with skipEmpty, those whose value is empty), followed by the secret, hashed with MD5
	 * into hex digits (upper case with upperCase).
	 */
	public static String signature2(Map<String, String> params, String secret, boolean skipEmpty,
			boolean upperCase, String skipKey) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			String value = e.getValue();
			if (e.getKey().equals(skipKey) || (skipEmpty && (value == null || value.equals("")))) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(value);
		}
		String sign = Md5Encrypt.md5(sb.append(secret).toString());
		return upperCase ? sign.toUpperCase() : sign;
	}
}
