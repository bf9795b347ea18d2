/*
 * Lazily creates one shared wrapper around MsgNotification and shows or clears message
 * notifications through it. New notifications are suppressed while the background flag is set, and
 * a single lock guards creation and both notification calls.
 */
package cn.com.miberio.ui.receiver;

import android.content.Context;

import cn.com.miberio.ui.component.MsgNotification;

/**
 * 
 * 消息通知栏管理
 * 
 */
public class CHPushManager {
	private MsgNotification msgNotification;
	private static CHPushManager mInstance = null;
	/**
	 * 同步锁
	 */
	private static final byte[] lock = new byte[0];
	/**
	 * 是否在后台
	 */
	private boolean isBackgroud = false;

	public CHPushManager(Context context) {
		msgNotification = new MsgNotification(context);
	}

	/**
	 * The context passed on the first call builds the instance; contexts passed on later calls are
	 * ignored.
	 */
	public static CHPushManager getInstance(Context context) {
		synchronized (lock) {
			if (mInstance == null) {
				mInstance = new CHPushManager(context);
			}
			return mInstance;
		}
	}

	public void clearNotification() {
		synchronized (lock) {
			if (msgNotification != null) {
				msgNotification.clearNotification();
			}
		}
	}

	/**
	 * 展示消息通知
	 * 
	 * @param title
	 * @param content
	 */
	public void displayNotificationMessage(String title, String content) {
		synchronized (lock) {
			// While setBackgroud(true) is in effect, the message is dropped silently rather than
			// queued.
			if (msgNotification != null && !isBackgroud) {
				msgNotification.displayNotificationMessage(title, content);
			}
		}
	}

	public boolean isBackgroud() {
		return isBackgroud;
	}

	public void setBackgroud(boolean isBackgroud) {
		this.isBackgroud = isBackgroud;
	}
}
