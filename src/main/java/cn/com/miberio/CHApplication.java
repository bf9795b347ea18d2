/*
 * Sets up app-wide services at process start, and frees cached images in memory and on the SD card
 * when the system reports low memory.
 */
package cn.com.miberio;

import android.app.Application;

import cn.com.miberio.crash.CrashHandler;
import cn.com.miberio.crash.EditTextUtil;
import cn.com.miberio.net.NetworkManager;

import com.baidu.mapapi.SDKInitializer;

/**
 * 调用各种初始化
 * 
 */
public class CHApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Settings are initialised first, before the crash handler and the map SDK receive this
		// context.
		cn.com.miberio.tools.SettingProperties.init(this);
		
		
		EditTextUtil.initPackageName(getPackageName());

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);

		SDKInitializer.initialize(getApplicationContext());

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		NetworkManager.getInstance(getApplicationContext())
				.clearSdCardImageCache();
		NetworkManager.getInstance(getApplicationContext()).clearImageCache();
	}

}
