// Stand-in for the Baidu location SDK (com.baidu.location, served by no registry): hands on to the
// platform. start()/requestLocation() read android.location.LocationManager's newest last known location
// (any provider; gps only when setOpenGps(true)) and android.location.Geocoder's address for it off the
// main thread, then give the listeners a BDLocation on the main thread (TYPE_NONE when there is no fix).
// All clients share one Geocoder (geocoder()), so a Robolectric test can give its address through the shadow.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private static Geocoder geocoder;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	/** 已有一次定位在进行 */
	private boolean pending;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	/** 返回 0 表示已发起, 1 表示未启动 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		if (pending) {
			return 0;
		}
		pending = true;
		final LocationClientOption o = option;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			BDLocation location = locate(o);
			main.post(() -> {
				pending = false;
				if (started) {
					for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
						l.onReceiveLocation(location);
					}
				}
			});
		}, "location").start();
		return 0;
	}

	/** 所有客户端共用的 Geocoder */
	public static synchronized Geocoder geocoder(Context context) {
		if (geocoder == null) {
			geocoder = new Geocoder(context.getApplicationContext(), Locale.CHINA);
		}
		return geocoder;
	}

	private BDLocation locate(LocationClientOption o) {
		BDLocation b = new BDLocation();
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location best = null;
			for (String p : lm.getProviders(false)) {
				Location l = o.openGps || !LocationManager.GPS_PROVIDER.equals(p) ? lm.getLastKnownLocation(p) : null;
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
			if (best == null) {
				return b;
			}
			b.locType = BDLocation.TYPE_FIX;
			b.latitude = best.getLatitude();
			b.longitude = best.getLongitude();
			if (o.needAddress) {
				List<Address> list = geocoder(context).getFromLocation(b.latitude, b.longitude, 1);
				if (list != null && !list.isEmpty()) {
					b.province = list.get(0).getAdminArea();
					b.city = list.get(0).getLocality();
					b.district = list.get(0).getSubLocality();
				}
			}
		} catch (Exception e) {
			// 无定位权限或地址服务出错: 交出已有的部分
		}
		return b;
	}
}
