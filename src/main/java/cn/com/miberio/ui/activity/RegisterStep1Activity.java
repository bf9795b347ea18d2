/*
 * First registration step: collects a phone number, validates it, confirms it in a dialog, then
 * passes it to RegisterStep2Activity. initView finds the widgets, initData sets up the edit text
 * as an 11-character phone field, and the title bar's right button runs the checks. The activity
 * also forwards activity results to a single-sign-on handler and closes with a slide-out animation
 * on both back paths.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.tools.PhoneUtil;
import cn.com.miberio.ui.share.ShareConstants;
import cn.com.miberio.ui.share.ShareManager;
import cn.com.miberio.ui.widget.CustomEditText;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.crash.EditTextUtil;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机号验证码界面
 *
 */
public class RegisterStep1Activity extends CHBaseActivity implements
		View.OnClickListener {
	private TitleBar titleBar;
	private CustomEditText customEditText;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step_one);
		initView();
		initData();
	}

	private void initData() {
		customEditText.getEditText().setHint("本人手机号码");
		customEditText.setBorder(true, false, true, false);
		customEditText.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		// Because input is capped at 11 characters, the len != 11 check below only catches numbers
		// that are too short.
		EditTextUtil.setMaxLength(customEditText.getEditText(), 11);
	}

	private void initView() {
		customEditText = (CustomEditText) findViewById(R.id.register_phone_edittext);
		titleBar = (TitleBar) findViewById(R.id.register_titlebar);
		titleBar.setWidgetClick(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler is fetched from ShareManager on each result; when it is null, the result is
		// not forwarded.
		SsoHandler ssoHandler = ShareManager.getInstance(this).configSina(this,
				ShareConstants.APP_ID_WB, "http://www.shop.example");
		// 如果使用SSO登录，该步骤是必要的，在Activity中重写onActivityResult:
		if (ssoHandler != null)
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_leftbutton:
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
			break;
		case R.id.titlebar_rightbutton:

			// Stored in a field because the dialog callback below reads it after this method
			// returns.
			phone = customEditText.getEditText().getText().toString();

			// Checks run in order: empty, then wrong length, then PhoneUtil's mobile-number test;
			// e.g. a 10-digit entry stops at the length message.
			int len = phone.length();

			if (len == 0) {
				showSweetDialog("手机号码不能为空", "提示", "确定", null);
			} else if (len != 11) {
				showSweetDialog("请输入11位手机号码", "提示", "确定", null);
			} else if (!PhoneUtil.isMobileNO(phone)) {
				showSweetDialog("请输入正确手机号码", "提示", "确定", null);
			} else {
				showSweetDialog("我们将发送验证码短信到这个号码：" + phone, "确认手机号码",
						"重填号码", "确定继续", null, new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sweeDialog) {
								// Confirming records an analytics event, then opens step two with
								// the number under the "phone" key and plays the enter animation.
								sweeDialog.dismiss();
								MobclickAgent.onEvent(
										RegisterStep1Activity.this, "注册第一步");

								Bundle local = new Bundle();
								local.putString("phone", phone);
								turnToNextActivity(RegisterStep2Activity.class,
										local);
								activityEnterAnim();
							}
						});
			}

			break;

		}

	}

}
