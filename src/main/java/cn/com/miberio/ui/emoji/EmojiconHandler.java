/*
 * Walks the text one Unicode code point at a time and places an EmojiconSpan over each code point
 * that has an image resource in the static map.
 */
package cn.com.miberio.ui.emoji;

import android.content.Context;
import android.text.Spannable;
import android.util.SparseIntArray;

/**
 * 把文字中的emoji字符换成图片（EmojiconSpan）。表里只登记有图片资源的字符，
 * 其余字符原样显示。
 */
public final class EmojiconHandler {

	/**
	 * emoji 码点 -> 图片资源id（应用未带emoji图片，表为空）
	 */
	private static final SparseIntArray sEmojisMap = new SparseIntArray();

	private EmojiconHandler() {
	}

	public static void addEmojis(Context context, Spannable text, int emojiSize) {
		int length = text.length();
		for (int i = 0; i < length; ) {
			// Stepping by charCount keeps surrogate pairs together, so a two-char code point gets
			// a single span covering both chars.
			int codePoint = Character.codePointAt(text, i);
			int count = Character.charCount(codePoint);
			// SparseIntArray returns 0 for missing keys, and the check below treats 0 as no image.
			int resId = sEmojisMap.get(codePoint);
			// 已有span的位置不再重复添加
			if (resId != 0 && text.getSpans(i, i + count, EmojiconSpan.class).length == 0) {
				text.setSpan(new EmojiconSpan(context, resId, emojiSize), i, i + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			i += count;
		}
	}
}
