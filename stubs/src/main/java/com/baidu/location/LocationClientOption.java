// Stand-in for the Baidu location SDK (com.baidu.location): the options LocationClient honours.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	boolean needAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	// 坐标不换算, 用系统的; 不做定时定位
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
