/*
 * Shows province names for an array of codes through ReportAdapter, and accepts either a code or a
 * row index when selecting.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;

import cn.com.miberio.tools.DataUtil;

/**
 * 省份列表，选中行打勾
 */
public class ProvinceAdapter extends ReportAdapter {
	private int[] provinces;

	public ProvinceAdapter(Context context, int[] provinces) {
		super(context, names(provinces));
		this.provinces = provinces;
	}

	private static String[] names(int[] provinces) {
		// provinces must be non-null; the names come from DataUtil in array order.
		String[] names = new String[provinces.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = DataUtil.getProvince(provinces[i]);
		}
		return names;
	}

	/**
	 * 传入省份代码（如110000）时勾选对应的行，否则按行号
	 */
	@Override
	public void setCurrentPosition(int province) {
		// For example, with codes {110000, 120000}, 120000 becomes row 1, while 0 matches no code
		// and stays row 0.
		for (int i = 0; i < provinces.length; i++) {
			if (provinces[i] == province) {
				province = i;
				break;
			}
		}
		super.setCurrentPosition(province);
	}
}
