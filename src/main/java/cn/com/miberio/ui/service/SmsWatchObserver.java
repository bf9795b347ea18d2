/*
 * On each content change it queries the SMS inbox newest first and reads the first message body.
 * If the body holds a standalone four-digit number, it writes that number into the given EditText
 * with the cursor at its end. Callbacks run on the supplied Handler, and any failure during the
 * query is logged and ignored.
 */
package cn.com.miberio.ui.service;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import cn.com.miberio.ui.manager.LogManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信收件箱，把最新短信里的4位验证码填进输入框
 */
public class SmsWatchObserver extends ContentObserver {
	/**
	 * The lookarounds reject digits on either side, so "1234" is found in "code 1234." but nothing
	 * is found inside "123456".
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");
	private Context context;
	private EditText editText;

	public SmsWatchObserver(Context context, Handler handler, EditText editText) {
		super(handler);
		this.context = context;
		this.editText = editText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			// Only the body column is read, and sorting by "date desc" makes the first row the
			// newest message.
			cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(0);
				// A null body is matched as an empty string, so it never yields a code.
				Matcher m = CODE.matcher(body == null ? "" : body);
				if (m.find()) {
					editText.setText(m.group());
					editText.setSelection(m.group().length());
				}
			}
		} catch (Exception e) {
			// 没有读短信权限等
			LogManager.e(getClass().getName(), String.valueOf(e.getMessage()));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
