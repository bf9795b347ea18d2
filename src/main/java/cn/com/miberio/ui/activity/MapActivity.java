/*
 * Shows the stores passed in the intent as a plain text list, one row per store. If a store name
 * is given, it also becomes the title. The title bar's left button goes back.
 */
package cn.com.miberio.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.entity.SellerShopInfo;
import cn.com.miberio.ui.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店位置：列出首页传来的门店（名称、地址、经纬度）。
 * Extras: "shops" (List<SellerShopInfo>, may be null), "storeName".
 */
public class MapActivity extends CHBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);

		List<SellerShopInfo> shops = null;
		String storeName = null;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing key gives null, which leaves the list empty.
			shops = (List<SellerShopInfo>) bundle.getSerializable("shops");
			storeName = bundle.getString("storeName");
		}

		TitleBar titlebar = (TitleBar) findViewById(R.id.map_titlebar);
		titlebar.setWidgetClick(this);
		// An empty or missing name keeps the title from the layout.
		if (!TextUtils.isEmpty(storeName)) {
			titlebar.getTitleText().setText(storeName);
		}

		List<String> lines = new ArrayList<String>();
		if (shops != null) {
			// Each row has three lines: name, address, then labelled latitude and longitude.
			for (SellerShopInfo shop : shops) {
				lines.add(shop.getStoreName() + "\n" + shop.getAddress() + "\n纬度 " + shop.getLatitude() + "，经度 "
						+ shop.getLongitude());
			}
		}
		ListView list = (ListView) findViewById(R.id.map_shop_list);
		// simple_list_item_1 puts each string in one TextView, so the newlines give multi-line
		// rows.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
		// 没有门店时显示提示
		list.setEmptyView(findViewById(R.id.map_empty_tip));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
		}
	}
}
