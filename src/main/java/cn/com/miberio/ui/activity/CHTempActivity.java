/*
 * Builds the app's about page: a label with the installed version name and two tappable rows, one
 * for checking for a new version and one for rating the app. Every click goes to onClick, which
 * switches on the view id to run the update check through RequestManager, open the app's store
 * page, or go back from the title bar.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.RequestManager;
import cn.com.miberio.crash.EditTextUtil;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.widget.CustomTextView;
import cn.com.miberio.ui.widget.TitleBar;

/*
 * 关于界面 
 */
public class CHTempActivity extends CHBaseActivity implements View.OnClickListener{
	private TitleBar titleBar;
	private CustomTextView firstTV,secondTV;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		init();
	}
	/**
	 * initView has to come first because initData uses firstTV and secondTV, which initView
	 * assigns.
	 */
	private void init(){
		initView();
		initData();
	}
	
	private void initData(){
		firstTV.setBackgroundResource(R.drawable.custom_textview_noconer_bg_selector);
		firstTV.getTextView().setText("检测新版本");
		firstTV.setOnClickListener(this);
		
		secondTV.setBackgroundResource(R.drawable.custom_textview_noconer_bg_selector);
		secondTV.getTextView().setText("评分");
		secondTV.setOnClickListener(this);
	}
	
	private void initView(){
		((TextView) findViewById(R.id.about_logo_v)).setText("示例 v" + EditTextUtil.getVersionName(this));
		
		titleBar = (TitleBar) findViewById(R.id.about_titlebar);
		firstTV = (CustomTextView) findViewById(R.id.about_first_bar);
		secondTV = (CustomTextView) findViewById(R.id.about_second_bar);
		
		titleBar.setWidgetClick(this);
	}
	
	private void goMarket(){
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// A market: URI built from this app's own package name; if no installed app handles
			// it, startActivity throws and the catch below only logs it.
			intent.setData(Uri.parse("market://details?id=" + getPackageName()));
			startActivity(intent);
		} catch (Exception e) {
			LogManager.e(getClass().getName(),e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_second_bar:
			goMarket();
			break;
		case R.id.about_first_bar:
			// The update check itself is done by RequestManager, with false as its only argument.
			RequestManager.getInstance(this).checkUpdate(false);
			break;
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
		}
	}
}
