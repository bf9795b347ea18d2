/*
 * First step of password recovery: the user enters a mobile number, which is handed to
 * FindPwdStep2Activity under the key "phone". The field is prefilled from the launching intent's
 * "phone" extra or, if that is empty, from the logged-in user's telephone. onCreate must call
 * parseIntentBundle before initData, because initData reads the phone field it sets. Leaving the
 * screen, by the title bar or the back key, plays the exit animation.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.crash.EditTextUtil;
import cn.com.miberio.tools.PhoneUtil;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.widget.CustomEditText;
import cn.com.miberio.ui.widget.TitleBar;

/**
 * 找回密码第一步：输入手机号
 */
public class FindPwdStep1Activity extends CHBaseActivity {

	private TitleBar titleBar;
	private CustomEditText phoneET;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd_step_one);
		initView();
		parseIntentBundle();
		initData();
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.find_pwd_one_titlebar);
		phoneET = (CustomEditText) findViewById(R.id.find_pwd_one_phone_et);
		titleBar.setWidgetClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.titlebar_leftbutton:
					onBackPressed();
					activityExitAnim();
					break;
				case R.id.titlebar_rightbutton:
					submit();
					break;
				}
			}
		});
	}

	private void initData() {
		// Limits input to 11 characters with a numeric keyboard.
		EditTextUtil.setMaxLength(phoneET.getEditText(), 11);
		phoneET.getEditText().setHint("输入手机号码");
		phoneET.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		// An empty or missing extra falls back to the logged-in user's number.
		if (TextUtils.isEmpty(phone)) {
			phoneET.getEditText().setText(
					LoginManager.getInstance(this).getUserTelephone());
		} else {
			phoneET.getEditText().setText(phone);
		}
		phoneET.setCloseButtonVisible(View.VISIBLE);
	}

	private void parseIntentBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null) {
				phone = b.getString("phone");
			}
		}
	}

	/**
	 * An empty number and one rejected by PhoneUtil.isMobileNO each give their own toast and stay
	 * on this screen. Only a valid number moves on to step two.
	 */
	final void submit() {
		String userPhone = phoneET.getEditText().getText().toString();
		if (TextUtils.isEmpty(userPhone)) {
			showToast("请输入手机号码~");
		} else if (!PhoneUtil.isMobileNO(userPhone)) {
			showToast("输入正确手机号码~");
		} else {
			Bundle b = new Bundle();
			b.putString("phone", userPhone);
			turnToNextActivity(FindPwdStep2Activity.class, b);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes and plays the exit animation, then still passes the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			activityExitAnim();

		}
		return super.onKeyDown(keyCode, event);

	}

}
