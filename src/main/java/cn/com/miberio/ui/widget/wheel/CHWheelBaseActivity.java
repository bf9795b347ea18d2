/*
 * Parses the bundled province/city/district XML asset into lookup tables for region wheels: an
 * array of provinces, a province-to-cities map, a city-to-districts map and a district-to-zipcode
 * map. Subclasses call initProvinceDatas before reading these fields, and fill the current-name
 * fields as selections change.
 */
package cn.com.miberio.ui.widget.wheel;

import android.util.Xml;

import cn.com.miberio.CHBaseActivity;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区滚轮的基类, 数据来自 assets/province_data.xml
 */
public abstract class CHWheelBaseActivity extends CHBaseActivity {

	/** 所有省 */
	protected String[] mProvinceDatas;
	/** 省 -> 市 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** 市 -> 区 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** 区 -> 邮编 */
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

	/** 当前省的名称 */
	protected String mCurrentProviceName;
	/** 当前市的名称 */
	protected String mCurrentCityName;
	/** 当前区的名称 */
	protected String mCurrentDistrictName = "";
	/** 当前区的邮编 */
	protected String mCurrentZipCode = "";

	/**
	 * 解析省市区数据
	 */
	protected void initProvinceDatas() {
		List<String> provinces = new ArrayList<String>();
		List<String> cities = new ArrayList<String>();
		List<String> districts = new ArrayList<String>();
		String province = null;
		String city = null;
		InputStream in = null;
		try {
			in = getAssets().open("province_data.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Reads the pull events in one pass, and each parent's child array is stored when its
			// end tag arrives. For province A with cities X(d1,d2) and Y(d3), closing X stores
			// X->[d1,d2], closing Y stores Y->[d3], and closing A stores A->[X,Y]. toArray copies
			// the list, so clearing it for the next parent leaves the stored arrays intact.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				String tag = parser.getName();
				if (type == XmlPullParser.START_TAG) {
					String name = parser.getAttributeValue(null, "name");
					if ("province".equals(tag)) {
						province = name;
						provinces.add(name);
						cities.clear();
					} else if ("city".equals(tag)) {
						city = name;
						cities.add(name);
						districts.clear();
					} else if ("district".equals(tag)) {
						districts.add(name);
						// Zipcodes are keyed by district name alone, so a district name that
						// appears under two cities keeps the zipcode that was read last.
						mZipcodeDatasMap.put(name, parser.getAttributeValue(null, "zipcode"));
					}
				} else if (type == XmlPullParser.END_TAG) {
					if ("city".equals(tag)) {
						mDistrictDatasMap.put(city, districts.toArray(new String[districts.size()]));
					} else if ("province".equals(tag)) {
						mCitisDatasMap.put(province, cities.toArray(new String[cities.size()]));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
		// This runs even after a parse failure is caught, so the array holds whichever provinces
		// were read before the error, possibly none.
		mProvinceDatas = provinces.toArray(new String[provinces.size()]);
	}
}
