package cn.com.miberio.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.com.miberio.tools.SettingUtil;

import java.util.UUID;

/**
 * 设备、版本信息和输入法工具
 */
public final class EditTextUtil {

	private static String packageName;

	public static void initPackageName(String name) {
		packageName = name;
	}

	// 设备标识，取不到时用生成的临时标识，保存后一直使用
	public static String getDeviceInfo(Context context) {
		String deviceId = SettingUtil.getTempDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = UUID.randomUUID().toString();
			}
			SettingUtil.saveTempDeviceId(deviceId);
		}
		return deviceId;
	}

	// SIM卡序列号，无卡或无权限时为空
	public static String getCardInfo(Context context) {
		String serialNo = SettingUtil.getTempCardSerialNo();
		if (TextUtils.isEmpty(serialNo)) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				serialNo = tm.getSimSerialNumber();
			} catch (SecurityException e) {
				serialNo = null;
			}
			if (TextUtils.isEmpty(serialNo)) {
				return "";
			}
			SettingUtil.saveTempCardSerialNo(serialNo);
		}
		return serialNo;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(packageName != null ? packageName : context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static String getVersionName(Context context) {
		return getVersion(context);
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideKeyboard(Context context, EditText editText) {
		hideSoftInput(context, editText);
	}

	public static void setMaxLength(EditText editText, int maxLength) {
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}
}
