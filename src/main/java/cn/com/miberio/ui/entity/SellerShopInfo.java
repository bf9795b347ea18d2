/*
 * Serializable store record holding a name, an address and a latitude/longitude pair as doubles,
 * read only through getters; coordinates that were never set read as 0.0.
 */
package cn.com.miberio.ui.entity;

import java.io.Serializable;

/**
 * 商家门店信息
 */
public class SellerShopInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String storeName;
	private String address;
	private double latitude;
	private double longitude;

	public String getStoreName() {
		return storeName;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
