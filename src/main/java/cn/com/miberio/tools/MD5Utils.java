/*
 * Hashes a string's UTF-8 bytes with MD5 and writes each byte as two lowercase hex digits.
 */
package cn.com.miberio.tools;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5Utils {

	// 32位小写十六进制，失败时为""
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Null input also ends up here.
			return "";
		}
	}
}
