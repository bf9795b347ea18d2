/*
 * Lets the user pick one of two gender options. The current choice arrives as the int extra
 * "genderIndex", where 1 selects info1 and 0 selects info2. Tapping either option writes the new
 * index back on the same Intent, sets RESULT_OK and closes the screen.
 */
package cn.com.miberio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.widget.CategoryView;
import cn.com.miberio.ui.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class GenderActivity extends CHBaseActivity implements OnClickListener {

	private TitleBar titleBar;
	private CategoryView info1, info2;
	private List<CategoryView> infos;
	private int genderIndex;
	
	private void clearSelected(){
		for(CategoryView info : infos){
			info.selected(false);
		}
	}
	private void init(){
		initView();
		// Must follow initView, which builds infos, and precede initData, which reads genderIndex.
		parseIntentBundle();
		initData();
	}
	
	private void initData(){
		clearSelected();
		// Any index other than 0 or 1 leaves both options unselected.
		switch (genderIndex) {
		case 0:
			info2.selected(true);
			break;
		case 1:
			info1.selected(true);
			break;
		default:break;
		}
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.gender_titlebar);
		info1 = (CategoryView) findViewById(R.id.genderinfo_1);
		info2 = (CategoryView) findViewById(R.id.genderinfo_2);
		infos = new ArrayList<CategoryView>();
		infos.add(info1);
		infos.add(info2);
		for(CategoryView info:infos){
			info.setOnClickListener(this);
		}

		titleBar.setWidgetClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch (id) {
				case R.id.titlebar_leftbutton:
					onBackPressed();
					break;
				default:
					break;
				}
			}
		});
	}

	private void parseIntentBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		genderIndex = bundle.getInt("genderIndex");

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.genderinfo_1:
			genderIndex = 1;
			break;
		case R.id.genderinfo_2:
			genderIndex = 0;
			break;
		// A click from any other view keeps the index that came from the Intent.
		default:
			break;
		}
		Intent intent = getIntent();
		// The index is stored as a String, for example "1" for info1, so the caller reads it as a
		// string extra.
		intent.putExtra("genderIndex", String.valueOf(genderIndex));
		setResult(Activity.RESULT_OK, intent);
		onBackPressed();
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gender);
		init();
	}
}
