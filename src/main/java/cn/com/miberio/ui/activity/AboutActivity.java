/*
 * Shows an about screen with the app's version name and two tappable rows: one asks RequestManager
 * to check for an update, and the other opens this app's store listing. onCreate sets the layout
 * and then runs init. onClick sends taps on the two rows and on the title bar's left button to
 * their actions.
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
import cn.com.miberio.ui.widget.CustomTextView;
import cn.com.miberio.ui.widget.TitleBar;

public class AboutActivity extends CHBaseActivity implements View.OnClickListener {
	private TitleBar titleBar;
	private CustomTextView firstTV, secondTV;

	/**
	 * Builds a VIEW intent for a market: URI keyed by this app's package name. If startActivity
	 * throws, for example because no app handles the URI, the stack trace is printed and the
	 * screen stays as it is.
	 */
	private void goMarket() {
		try {
			Intent localIntent = new Intent("android.intent.action.VIEW");
			localIntent.setData(Uri.parse("market://details?id="
					+ getPackageName()));
			startActivity(localIntent);
		} catch (Exception localException) {
			localException.printStackTrace();
		}

	}

	private void init() {
		initView();
		// initView must run first because initData dereferences firstTV and secondTV, which
		// initView assigns.
		initData();
	}

	private void initData() {
		firstTV.setBackgroundResource(R.drawable.custom_textview_noconer_bg_selector);
		firstTV.getTextView().setText("检测新版本");
		firstTV.setOnClickListener(this);
		secondTV.setBackgroundResource(R.drawable.custom_textview_noconer_bg_selector);
		secondTV.getTextView().setText("评分");
		secondTV.setOnClickListener(this);
	}

	private void initView() {
		TextView verTV = (TextView) findViewById(R.id.about_logo_v);
		// The label is the fixed prefix plus the version name, so a version name of "1.2" displays
		// as "慧尚 v1.2".
		verTV.setText(String.format("慧尚 v%s", new Object[] { EditTextUtil
				.getVersionName(this) }));
		titleBar = (TitleBar) findViewById(R.id.about_titlebar);
		firstTV = (CustomTextView) findViewById(R.id.about_first_bar);
		secondTV = (CustomTextView) findViewById(R.id.about_second_bar);
		titleBar.setWidgetClick(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.about_second_bar:
			goMarket();
			break;
		case R.id.about_first_bar:
			RequestManager.getInstance(AboutActivity.this).checkUpdate(false);
			break;
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_about);
		init();
	}
}
