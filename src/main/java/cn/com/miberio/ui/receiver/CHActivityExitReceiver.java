/*
 * Keeps a static list of registered activities and, when a broadcast carrying the action constant
 * arrives, finishes each listed activity except a set of retained screens chosen by login state.
 * Activities add themselves with registerAppExitListener and leave with unRegisterAppExitListener
 * or releaseActivity, which behave the same. release empties the list. isMainOpen only reads this
 * list, so it reflects registration rather than what is on screen.
 */
package cn.com.miberio.ui.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.miberio.CHMainActivity;
import cn.com.miberio.ui.activity.CHImgWelcomeActivity;
import cn.com.miberio.ui.activity.SplashActivity;
import cn.com.miberio.ui.activity.TBHomeActivity;
import cn.com.miberio.ui.activity.TBHomeExActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.com.miberio.ui.activity.TBPushMessageActivity;
import cn.com.miberio.ui.activity.TBSuperCategoryActivity;
import cn.com.miberio.ui.manager.LoginManager;

import java.util.LinkedList;

/**
 * 应用程序自动退出
 */
public class CHActivityExitReceiver extends BroadcastReceiver {
	/**
	 * 退出广播的ACTION
	 */
	public static final String action = "cn.com.miberio.ui.receiver.FINISH";

	/**
	 * 注册应用程序退出事件的Activity
	 */
	private static LinkedList<Activity> activities = new LinkedList<Activity>();

	/**
	 * Calling finish() on an activity does not remove it from the list; only the unregister,
	 * release and clear calls do.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		String intentAction = intent.getAction();

		// 验证广播的ACTION
		if (intentAction == null || !CHActivityExitReceiver.action.equals(intentAction)) {
			// Broadcasts with a different action, or with no action, are ignored.
			return;
		}

		// 关闭注册的activity
		if (activities != null && !activities.isEmpty()) {
			// Login state is checked again for each activity, not once per broadcast.
			for (Activity activity : activities) {
				// 未登录时保留启动页与首页等页面，其余关闭
				if (!LoginManager.getInstance(context).checkUserLogin()) {
					// When logged out, eight types are kept: CHImgWelcomeActivity and
					// SplashActivity, plus the six types that are also kept when logged in.
					if (!(activity instanceof CHImgWelcomeActivity) && !(activity instanceof SplashActivity) && !(activity instanceof TBPushMessageActivity)
							&& !(activity instanceof TBMyActivity) && !(activity instanceof TBSuperCategoryActivity)
							&& !(activity instanceof CHMainActivity) && !(activity instanceof TBHomeExActivity)
							&& !(activity instanceof TBHomeActivity)) {
						activity.finish();
					}
				} else {
					// When logged in, CHImgWelcomeActivity and SplashActivity are finished as
					// well; only these six types remain.
					if (!(activity instanceof TBHomeActivity) && !(activity instanceof TBHomeExActivity) && !(activity instanceof TBPushMessageActivity)
							&& !(activity instanceof TBMyActivity) && !(activity instanceof TBSuperCategoryActivity) && !(activity instanceof CHMainActivity)) {
						activity.finish();
					}
				}

			}
		}

	}

	/**
	 * 注册应用程序退出事件的Activity
	 * 
	 * @param activity
	 */
	public static void registerAppExitListener(Activity activity) {
		// Duplicates are skipped. New entries go to the front, so onReceive visits the most
		// recently registered activity first.
		if (!activities.contains(activity)) {
			activities.addFirst(activity);
		}
	}

	/**
	 * 主界面是否已打开
	 */
	public static boolean isMainOpen() {
		// Returns true on the first registered CHMainActivity; an empty list gives false.
		for (Activity activity : activities) {
			if (activity instanceof CHMainActivity) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 释放应用程序退出事件的所有包含Activity
	 */
	public static void release() {
		if (activities != null) {
			activities.clear();
		}
	}

	/**
	 * 释放应用程序退出事件的包含Activity
	 * 
	 * @param activity
	 */
	public static void releaseActivity(Activity activity) {
		// Removing an activity that was never registered does nothing.
		if (activities.contains(activity)) {
			activities.remove(activity);
		}
	}

	/**
	 * 取消注册应用程序退出事件的Activity
	 * 
	 * @param activity
	 */
	public static void unRegisterAppExitListener(Activity activity) {
		if (activities.contains(activity)) {
			activities.remove(activity);
		}
	}

}
