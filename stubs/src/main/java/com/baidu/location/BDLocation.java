// Stand-in for the Baidu location SDK (com.baidu.location): a fix from the platform with its address.
// Coordinates are the platform's (not converted); with no fix they are 0 and getLocType() is TYPE_NONE.
package com.baidu.location;

public class BDLocation {

	public static final int TYPE_NONE = 0;
	public static final int TYPE_FIX = 1;

	int locType = TYPE_NONE;
	double latitude;
	double longitude;
	String province;
	String city;
	String district;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
