/*
 * Lets the user pick one entry from a fixed list of numeric values, with the position passed in as
 * provinceIndex marked as current, and returns the chosen value as a string result. onCreate reads
 * the starting index before initView, since initView hands it to the adapter.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.adapter.ProvinceAdapter;
import cn.com.miberio.ui.widget.TitleBar;

// 省份
public class ProvinceActivity extends CHBaseActivity {

	private TitleBar titleBar;
	private ListView listView;
	private ProvinceAdapter adapter;
	private int provinceIndex;
	/**
	 * A list position is an index into this array; the adapter gets the whole array, and the click
	 * handler maps a tapped position back to its value.
	 */
	static final int[] provinces = { 110000, 120000, 130000, 140000, 150000,
			210000, 220000, 230000, 310000, 320000, 330000, 340000, 350000,
			360000, 370000, 410000, 420000, 430000, 440000, 450000, 460000,
			500000, 510000, 520000, 530000, 540000, 610000, 620000, 630000,
			640000, 650000, 710000, 810000, 820000 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);
		parseIntentBundle();
		initView();
	}

	private void parseIntentBundle() {
		provinceIndex = getIntent().getExtras().getInt("provinceIndex");
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.province_titlebar);
		listView = (ListView) findViewById(R.id.com_pull_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {

				// Reuses the launching intent as the result and overwrites provinceIndex: it
				// arrives as an int position but goes back as the string of the array value, e.g.
				// tapping position 1 returns "120000".
				Intent returnIntent = getIntent();
				returnIntent.putExtra("provinceIndex",
						String.valueOf(provinces[index]));
				setResult(RESULT_OK, returnIntent);
				onBackPressed();

			}
		});

		adapter = new ProvinceAdapter(this, provinces);
		adapter.setCurrentPosition(provinceIndex);
		listView.setAdapter(adapter);

		titleBar.setWidgetClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.titlebar_leftbutton:
					onBackPressed();
					break;
				}

			}
		});

	}

}
