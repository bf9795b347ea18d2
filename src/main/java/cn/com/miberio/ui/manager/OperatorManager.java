/*
 * Records in settings whether the main page has been opened, per app version: the key is
 * FIRSTTIME_TO_MAIN followed by EditTextUtil.getVersion, so a new version string reads a key
 * setHaveOpenMain has not yet written.
 */
package cn.com.miberio.ui.manager;

import android.content.Context;

import cn.com.miberio.crash.EditTextUtil;
import cn.com.miberio.tools.SettingUtil;

/**
 * 操作的管理
 */
public class OperatorManager {
	
	public static final String FIRSTTIME_TO_MAIN = "first_time_to_main";

	private static OperatorManager mInstance;
	private static final byte[] lock = new byte[0];
	private Context context;

	public OperatorManager(Context context) {
		this.context = context;
	}

	public static OperatorManager getInstance(Context context) {

		synchronized (lock) {
			if (mInstance == null) {
				// Keeps the application context; later calls ignore their argument.
				mInstance = new OperatorManager(context.getApplicationContext());
			}
		}
		return mInstance;
	}
	
	/**
	 * 当前版本是否已打开过主页
	 */
	public boolean checkHaveOpenMain(){
		return SettingUtil.getValueForKeyB(FIRSTTIME_TO_MAIN + EditTextUtil.getVersion(context));
	}
	
	public void setHaveOpenMain(boolean isFirst){
		SettingUtil.setValueForKeyB(FIRSTTIME_TO_MAIN + EditTextUtil.getVersion(context) , isFirst);
	}
}
