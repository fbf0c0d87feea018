package com.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES as the server expects it for the caller's phone: ECB with PKCS5 padding, keyed by the
 * first 8 bytes of the key, the result as Base64 text.
 */
public class Des {

	/**
	 * Gives "" when the text cannot be encrypted (no text, or a key shorter than 8 bytes).
	 */
	public static String encryptDES(String encryptString, String encryptKey) {
		try {
			SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes("UTF-8"), 0, 8, "DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encrypted = cipher.doFinal(encryptString.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
