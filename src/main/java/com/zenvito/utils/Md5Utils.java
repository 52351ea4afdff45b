/*
 * Computes MD5 digests of strings, renders them as lowercase hex, and cuts a fixed fragment out of
 * a string.
 */
package com.zenvito.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	public static String toMd5Hex(String str) {
		byte[] digest = md5Digest(str);
		StringBuffer buf = new StringBuffer("");
		int tmp = 0;
		for (int i = 0; i < digest.length; i++) {
			tmp = digest[i];
			// Adding 256 maps a signed byte to 0..255, and values under 16 get a leading zero, so
			// each byte becomes exactly two hex digits.
			if (tmp < 0) {
				tmp += 256;
			}
			if (tmp < 16) {
				buf.append("0");
			}
			buf.append(Integer.toHexString(tmp));
		}
		return buf.toString();
	}

	public static byte[] md5Digest(String msg) {
		try {
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest depends on it for
			// non-ASCII input.
			mdInst.update(msg.getBytes());
			return mdInst.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String extractFragment(String str) {
		// Takes indexes 6-8 and 10-12, skipping index 9, so the string needs at least 13
		// characters. Example: "0123456789abcdef" gives "678abc".
		String ext1 = str.substring(6, 9);
		String ext2 = str.substring(10, 13);
		return ext1 + ext2;
	}
}
