/*
 * Holds the app-wide SharedPreferences file "settings". getInstance returns null until init has
 * run.
 */
package cn.com.miberio.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SettingUtil使用的配置文件，应用启动时由CHApplication初始化
 */
public class SettingProperties {

	private static SharedPreferences sharedPreferences;

	public static void init(Context context) {
		// MODE_PRIVATE limits the file to this app.
		sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getInstance() {
		return sharedPreferences;
	}
}
