/*
 * Runs a three-page welcome image pager with login, register and skip buttons, and can put an
 * update dialog in front of them. initView links the pager to the dots indicator and shows the
 * skip button only on the last page, and onClick routes the three buttons. onResume shows a
 * non-cancelable dialog whenever SettingUtil.isOffice() returns false. onActivityResult passes
 * each result to the Weibo SSO handler before the base class handles it.
 */
package cn.com.miberio.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.adapter.WelcomeAdapter;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.manager.OperatorManager;
import cn.com.miberio.ui.share.ShareConstants;
import cn.com.miberio.ui.share.ShareManager;
import cn.com.miberio.ui.widget.DotsView;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;

public class CHImgWelcomeActivity extends CHBaseActivity implements OnClickListener{
	
	ViewPager vp_pics;
	Button bt_jump;
	DotsView dv_dots;
	int mAlpha = 1;

	private AlertDialog alertDialog;

	private void alertUpdate(final String url, String message){
		try {
			// The dialog is built once and reused, so later onResume calls only show it again and
			// keep the first url and message.
			if(alertDialog == null){
				// setCancelable(false) leaves the two buttons as the only way out: the positive
				// one opens url with ACTION_VIEW, and the negative one finishes this activity.
				alertDialog = new AlertDialog.Builder(this).setTitle("示例商城官方提醒").setMessage(message)
						.setCancelable(false).setPositiveButton("确定",new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Uri uri = Uri.parse(url);
								Intent  intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
							}
						}).setNegativeButton("退出", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).create();
			}
			// Stops a second show call when onResume runs while the dialog is already visible.
			if (!alertDialog.isShowing()) {
				alertDialog.show();
			}
		} catch (Exception e) {
			// Any exception while building or showing the dialog is only logged, and the welcome
			// screen carries on.
			LogManager.e(getClass().getName(), e.getMessage());
		}
		
	}
	
	/**
	 * 初始化视图
	 */

	private void initView() {
		vp_pics = (ViewPager) findViewById(R.id.vp_pics);
		bt_jump = (Button) findViewById(R.id.bt_jump);

		dv_dots = (DotsView) findViewById(R.id.dv_dots);
		// Three dots, matching page index 2, which onPageScrolled treats as the last page.
		dv_dots.setmDotsCount(3);
		
		bt_jump.setOnClickListener(this);
		findViewById(R.id.bt_login).setOnClickListener(this);
		findViewById(R.id.bt_regist).setOnClickListener(this);

		WelcomeAdapter adapter = new WelcomeAdapter(this);
		vp_pics.setAdapter(adapter);
		vp_pics.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// arg0 is the index of the leftmost page on screen, so the skip button is visible
				// only while the third page leads. Dragging back from page 2 reports 1 at once and
				// hides it.
				if (arg0 != 2) {
					bt_jump.setVisibility(View.INVISIBLE);
				}else{
					bt_jump.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageSelected(int arg0) {
				LogManager.d("dev", "onPageSelected");
				dv_dots.updateDot(arg0);

			}
		});


	}

	private void turnToMain(){
		// Records that the main screen has been opened before switching to it. finish then takes
		// the welcome screen out of the back stack.
		OperatorManager.getInstance(CHImgWelcomeActivity.this)
				.setHaveOpenMain(true);
		turnToActivity(CHMainActivity.class);
		activityEnterAnim();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// configSina is called on every result to get the handler, and a null handler skips the
		// SSO callback.
		SsoHandler mSsoHandler = ShareManager.getInstance(this).configSina(this, ShareConstants.APP_ID_WB, "http://www.shop.example");
		// SSO 授权回调
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			MobclickAgent.onEvent(this, "登录");
			startActivity(
					new Intent(CHImgWelcomeActivity.this, LoginActivity.class));
			// Passing 0 as the exit animation leaves this screen without one.
			this.overridePendingTransition(R.anim.push_right_in, 0);

			break;

		case R.id.bt_regist:
			MobclickAgent.onEvent(this, "注册");
			turnToNextActivity(RegisterStep1Activity.class);
			this.overridePendingTransition(R.anim.push_right_in, 0);

			break;
		case R.id.bt_jump:
			turnToMain();
			break;
			default:
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!SettingUtil.isOffice()){
			// Checked on every resume, so coming back from login or register shows the dialog
			// again.
			alertUpdate(SettingUtil.getOfficeUrl(), SettingUtil.getOfficeTips());
		}
	}

}
