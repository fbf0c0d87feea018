/*
 * Hashes the UTF-8 bytes of a text with MD5 and returns the 16-byte digest as 32 hex digits.
 */
package com.common;

import java.security.MessageDigest;

/**
 * MD5 as 32 lower-case hex digits; passwords travel this way.
 */
public class Md5Encrypt {

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, so it prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
