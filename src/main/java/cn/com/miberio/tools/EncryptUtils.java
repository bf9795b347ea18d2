/*
 * Obscures cached text by XOR-ing its UTF-8 bytes with a repeating key, then writes Base64 without
 * line breaks; decrypt undoes both steps in reverse order.
 */
package cn.com.miberio.tools;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 缓存文本加解密（异或后Base64）
 */
public class EncryptUtils {

	private static final byte[] KEY = { 0x4d, 0x69, 0x62, 0x65, 0x72, 0x69, 0x6f };

	private static byte[] xor(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			// XOR with the same key undoes itself, so one method serves both directions. The array
			// is changed in place.
			data[i] ^= KEY[i % KEY.length];
		}
		return data;
	}

	public static String encrypt(String text) {
		try {
			return Base64.encodeToString(xor(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	// 没有缓存（null）或内容损坏时为null
	public static String decrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			// Invalid Base64 throws IllegalArgumentException, which is caught below.
			return new String(xor(Base64.decode(text.trim(), Base64.NO_WRAP)), "UTF-8");
		} catch (IllegalArgumentException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
