/*
 * Assorted helpers: toasts, a connectivity check, cleanup of response text, great-circle distance,
 * device info, and list sorts that accept null lists and use comparators defined elsewhere.
 */
package cn.com.miberio.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import cn.com.miberio.ui.entity.CHPushMsgCache;
import cn.com.miberio.ui.entity.ProductCategory;
import cn.com.miberio.ui.entity.ProductParam;

import java.util.Collections;
import java.util.List;

/**
 * 常用工具
 */
public class Utils {

	private static final double EARTH_RADIUS = 6378.137;

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// 网络是否连接
	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active, which counts as disconnected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 服务器返回的文本转为json串：去掉BOM和首尾空白，null为""
	public static String string2Json(String result) {
		if (result == null) {
			return "";
		}
		// A leading byte-order mark would make JSON parsers reject the text.
		if (result.startsWith("\uFEFF")) {
			result = result.substring(1);
		}
		return result.trim();
	}

	// 去掉url的参数部分
	public static String replaceUrl(String url) {
		if (url == null) {
			return "";
		}
		int index = url.indexOf('?');
		// For example, "img/a.jpg?w=100" gives "img/a.jpg".
		return index < 0 ? url : url.substring(0, index);
	}

	// 两点间距离（公里）
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine formula on a sphere with the equatorial radius in km. Points one degree of
		// latitude apart give about 0.017453 × 6378.137 ≈ 111.3 km.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}

	public static int stringPaserToInt(String str) {
		return NumberUtil.strToInt(str);
	}

	public static DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo info = new DeviceInfo();
		info.manufacturer = Build.MANUFACTURER;
		info.model = Build.MODEL;
		info.sdkVersion = Build.VERSION.SDK_INT;
		return info;
	}

	/**
	 * All three sorts work in place and do nothing for a null list. The order comes from the
	 * comparator classes.
	 */
	@SuppressWarnings("unchecked")
	public static void sortByPropertyCate(List<ProductCategory> list) {
		if (list != null) {
			Collections.sort(list, new ComparatorProductCate());
		}
	}

	@SuppressWarnings("unchecked")
	public static void sortByPropertyOrder(List<ProductParam> list) {
		if (list != null) {
			Collections.sort(list, new ComparatorProductParams());
		}
	}

	@SuppressWarnings("unchecked")
	public static void sortPushByTime(List<CHPushMsgCache> list) {
		if (list != null) {
			Collections.sort(list, new ComparatorPushTime());
		}
	}
}
