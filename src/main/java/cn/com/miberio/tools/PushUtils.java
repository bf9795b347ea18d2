/*
 * Reads application meta-data, and stores and reads push registration values (bind flag, channel
 * id, user id) through SettingUtil under fixed keys.
 */
package cn.com.miberio.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 百度推送绑定信息
 */
public class PushUtils {

	private static final String PUSH_BIND = "push_bind";
	private static final String PUSH_CHANNEL_ID = "push_channel_id";
	private static final String PUSH_USER_ID = "push_user_id";

	// 读取application的meta-data
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// Bundle.getString returns null when the stored value is not a String, such as a
			// numeric meta-data entry.
			return metaData == null ? null : metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void setBind(Context context, boolean bind) {
		SettingUtil.setValueForKeyB(PUSH_BIND, bind);
	}

	public static void setPushChannelId(Context context, String channelId) {
		SettingUtil.setValueForKey(PUSH_CHANNEL_ID, channelId);
	}

	public static void setPushUserId(Context context, String userId) {
		SettingUtil.setValueForKey(PUSH_USER_ID, userId);
	}

	/**
	 * Reads the key written by setPushChannelId; both use the same constant.
	 */
	public static String getPushChannelId(Context context) {
		return SettingUtil.getValueForKey(PUSH_CHANNEL_ID);
	}

	public static String getPushUserId(Context context) {
		return SettingUtil.getValueForKey(PUSH_USER_ID);
	}
}
