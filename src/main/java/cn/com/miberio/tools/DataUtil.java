/*
 * Converts values to Chinese display text: a date to month-day, a six-digit province-level region
 * code to its name, a gender flag, and a duration option index. Each switch-based method returns
 * an empty string for a value it has no case for, so callers get text rather than null.
 */
package cn.com.miberio.tools;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DataUtil {
	/**
	 * Formats as zero-padded month-day in the default time zone, e.g. 5 March gives "03-05", and
	 * the year is dropped. A new formatter per call means no instance is shared between threads.
	 */
	public static String getData(Date date){
		SimpleDateFormat format = new SimpleDateFormat("MM-dd"); // 利用SimpleDateFormat类的format方式将日期转换为字符串
		return format.format(date);
}

	/**
	 * Only whole province-level codes ending in 0000 match, e.g. 440000 gives 广东省; a city-level
	 * code such as 440100 matches no case and gives an empty string.
	 */
	public static String getProvince(int nprovinceId){
		String strProvinceName="";
		switch (nprovinceId) {
			case 110000:
				strProvinceName="北京市";
				break;
			case 120000:
				strProvinceName="天津市";
				break;
			case 130000:
				strProvinceName="河北省";
				break;
			case 140000:
				strProvinceName="山西省";
				break;
			case 150000:
				strProvinceName="内蒙古自治区";
				break;

			case 210000:
				strProvinceName="辽宁省";
				break;
			case 220000:
				strProvinceName="吉林省";
				break;
			case 230000:
				strProvinceName="黑龙江省";
				break;
			case 310000:
				strProvinceName="上海市";
				break;
			case 320000:
				strProvinceName="江苏省";
				break;
			case 330000:
				strProvinceName="浙江省";
				break;
			case 340000:
				strProvinceName="安徽省";
				break;
			case 350000:
				strProvinceName="福建省";
				break;
			case 360000:
				strProvinceName="江西省";
				break;
			case 370000:
				strProvinceName="山东省";
				break;
			case 410000:
				strProvinceName="河南省";
				break;
			case 420000:
				strProvinceName="湖北省";
				break;
			case 430000:
				strProvinceName="湖南省";
				break;
			case 440000:
				strProvinceName="广东省";
				break;
			case 450000:
				strProvinceName="广西壮族自治区";
				break;
			case 460000:
				strProvinceName="海南省";
				break;
			case 500000:
				strProvinceName="重庆市";
				break;
			case 510000:
				strProvinceName="四川省";
				break;
			case 520000:
				strProvinceName="贵州省";
				break;
			case 530000:
				strProvinceName="云南省";
				break;
			case 540000:
				strProvinceName="西藏自治区";
				break;
			case 610000:
				strProvinceName="陕西省";
				break;
			case 620000:
				strProvinceName="甘肃省";
				break;
			case 630000:
				strProvinceName="青海省";
				break;
			case 640000:
				strProvinceName="宁夏回族自治区";
				break;
			case 650000:
				strProvinceName="新疆维吾尔族自治区";
				break;
			case 710000:
				strProvinceName="台湾省";
				break;
			case 810000:
				strProvinceName="香港特别行政区";
				break;
			case 820000:
				strProvinceName="澳门特别行政区";
				break;

			default:
				break;
		}

		return strProvinceName;

	}


	/**
	 * 1 maps to 男 and 0 to 女; any other value, such as 2 or -1, gives an empty string.
	 */
	public static String getGender(int nGender){
		String strGender = "";
		switch (nGender) {
			case 1:
				strGender="男";
				break;
			case 0:
				strGender="女";
				break;

			default:
				break;
		}
		return strGender;

	}


	/**
	 * Index 0 to 7 picks a duration that rises from 15 minutes up to 6 hours or more at 7, e.g. 2
	 * gives 1小时; anything outside 0 to 7 gives an empty string.
	 */
	public static String getDrawingTime(int num) {
		String strNes = "";
		switch (num) {
			case 0:
				strNes="15分钟";
				break;
			case 1:
				strNes="30分钟";
				break;
			case 2:
				strNes="1小时";
				break;
			case 3:
				strNes="2小时";
				break;
			case 4:
				strNes="3小时";
				break;
			case 5:
				strNes="4小时";
				break;
			case 6:
				strNes="5小时";
				break;
			case 7:
				strNes="6小时或以上";
				break;


			default:
				break;
		}
		return strNes;

}

}
