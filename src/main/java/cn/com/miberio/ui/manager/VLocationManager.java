/*
 * Wraps the Baidu LocationClient to get the device's coordinates and cache them in settings.
 * startLocation answers at once from the held values when both are positive and under a minute
 * old, otherwise starts or reuses the client. onReceiveLocation retries null results, falls back
 * to cached settings, or stores the new fix, then stops the client and notifies the listener.
 */
package cn.com.miberio.ui.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miberio.tools.SettingUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位功能
 */
public class VLocationManager implements BDLocationListener {

	private static VLocationManager mInstance;
	private Context context;
	private LocationClient locationClient;
	/**
	 * One minute in milliseconds, both the client scan span and the age after which coordinates
	 * are refreshed.
	 */
	private static final int timeSpan = 1000 * 60;
	private long updateTime;
	private VLocationListener listener;
	/**
	 * Consecutive null results; reset only when the cache fallback runs.
	 */
	private int count;
	private double latitude;//纬度
	private double longitude;//经度

	public interface VLocationListener {
		void onLocationSucess();
		void onLocationFailed();
	}

	public VLocationManager(Context context) {
		this.context = context;
	}

	public static VLocationManager getInstance(Context context) {

		// Each call with a non-null context replaces the instance, dropping its listener, retry
		// count and update time; a null context returns the previous instance, possibly null.
		init(context);
		return mInstance;
	}

	private boolean ifReLoc(){
		long time = System.currentTimeMillis() - updateTime;
		// updateTime starts at 0 and release resets it to 0, so the next startLocation after
		// either always relocates.
		boolean isRe = (latitude <= 0 || longitude <= 0 ||  time >= timeSpan );
		return isRe;
	}

	public static void init(Context context) {

		if(context != null){
			mInstance = new VLocationManager(context.getApplicationContext());
			mInstance.initData();
		}
	}

	private void initData(){

		latitude = SettingUtil.getCityLat();
		longitude = SettingUtil.getCityLon();
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(this);
	}

	/**
	 * 位置信息配置
	 */
	private void initOption() {

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 返回的定位信息是百度经纬度
		option.setScanSpan(timeSpan);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	/**
	 * 设置坐标为缓存坐标
	 */
	private void setLocationFromCache(){

		double l_latitude = SettingUtil.getCityLat();
		double l_longitude = SettingUtil.getCityLon();
		// A cached pair of exactly 0, 0 counts as no location.
		if(l_latitude == 0 && l_longitude == 0){
			if (listener != null) {
				listener.onLocationFailed();
			}
		}else{
			latitude = l_latitude;
			longitude = l_longitude;
			if (listener != null) {
				listener.onLocationSucess();
			}
		}
		stopLocation();
	}

	/**
	 * 设置坐标
	 * @param location
	 */
	private void setLocationFromLoc(BDLocation location){

		double l_latitude = location.getLatitude();
		double l_longitude = location.getLongitude();

		// Either coordinate below 0.01 is treated as refused; e.g. 39.9, 0.0 becomes 0, 0 and
		// takes the cache path.
		if (l_latitude < 0.01 || l_longitude < 0.01) {
			LogManager.d("BDLocation", "用户手机定位被拒绝");
			l_latitude = 0;
			l_longitude = 0;
		}
		if(l_latitude == 0 && l_longitude == 0){
			setLocationFromCache();
		}else{
			latitude = l_latitude;
			longitude = l_longitude;
			SettingUtil.saveCityLat(l_latitude);
			SettingUtil.saveCityLon(l_longitude);
			// District is added only when present, giving "province,city" or
			// "province,city,district".
			String dis = (TextUtils.isEmpty(location.getDistrict())) ? "" : ","+location.getDistrict();
			/*用户当前所在的经纬度*/
			SettingUtil.saveGPS(latitude+","+longitude);
			/*用户当前所在的地址*/
			SettingUtil.saveLocation(location.getProvince()+","+location.getCity()+dis);

			stopLocation();
			if (listener != null) {
				listener.onLocationSucess();
			}
		}
	}

	/* (non-Javadoc)
     * @see com.baidu.location.BDLocationListener#onReceiveLocation(com.baidu.location.BDLocation)
     */
    @Override
    public void onReceiveLocation(BDLocation location) {

		if (location == null) {
			/* 没有得到坐标*/
			if(count < 3){
				restartLocation();
				count++;
			}else{
				setLocationFromCache();
				count = 0;
			}
		} else {
			/* 设置坐标*/
			setLocationFromLoc(location);
		}
	}

	public void release(){
    	stopLocation();
    	updateTime = 0;
    }

	public void restartLocation(){
		if(locationClient != null && locationClient.isStarted()){
			// Re-registers because stopLocation unregisters this listener; does nothing unless the
			// client is running.
			locationClient.registerLocationListener(this);
			locationClient.requestLocation();
		}
	}

	public void startLocation(VLocationListener listener) {
		this.listener = listener;
		if(!ifReLoc()){
			if(this.listener != null){
				this.listener.onLocationSucess();
			}
			return;
		}

		updateTime = System.currentTimeMillis();
		initOption();

		if(locationClient.isStarted()){
			locationClient.requestLocation();
		}else{
			locationClient.registerLocationListener(this);
			locationClient.start();
			locationClient.requestLocation();
		}
	}

	public void stopLocation() {
		if(locationClient != null && locationClient.isStarted()){
			locationClient.unRegisterLocationListener(this);
			locationClient.stop();
		}
	}
}
