/*
 * Completes registration: it takes the phone number and device id handed over by step 2, collects
 * a password twice, and fills province, city and area from the stored location, starting a
 * location request if none is stored. submit validates the passwords and posts all of these
 * fields. When the response carries a user, the cache is cleared, the user is saved, the phone
 * number is stored as the last login name, and turnToMain leads into the main screen.
 */
package cn.com.miberio.ui.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.cache.CacheManager;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.UserVO;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.manager.VLocationManager;
import cn.com.miberio.ui.manager.VLocationManager.VLocationListener;
import cn.com.miberio.ui.widget.CustomEditText;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.CHMainActivity;
import cn.com.miberio.ui.manager.OperatorManager;
import cn.com.miberio.ui.receiver.CHActivityExitReceiver;

import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册第三步
 */
public class RegisterStep3Activity extends CHBaseActivity implements
		OnClickListener {
	private TitleBar titleBar;
	private CustomEditText passwordEditText;
	private CustomEditText confirmPasswordEditText;
	private String telephoneNum;
	private String clientDeviceInfoId;
	
	/**
	 * Filled by getLocation from a comma-separated location string; they stay null until that
	 * succeeds, and submit sends whatever they hold when it runs.
	 */
	protected String regProvince;
	protected String regCity;
	protected String regArea;

	/**
	 * 获取当前位置
	 */
	private void getLocation() {
		final String location = SettingUtil.getLocation();
		// An empty value, or one containing the text null, counts as no location.
		if (TextUtils.isEmpty(location) || location.contains("null")) {
			// 当前位置无效时重新定位
			VLocationManager manager = VLocationManager
					.getInstance(RegisterStep3Activity.this);
			// On success the listener reads the stored location again and fills the fields;
			// failure leaves them null.
			manager.startLocation(new VLocationListener() {
				@Override
				public void onLocationSucess() {
					String location = SettingUtil.getLocation();
					if (TextUtils.isEmpty(location) || location.contains("null")) {
						return;
					}
					try {
						// Splits by position: "A,B,C" gives province A, city B and area C; with
						// only "A,B" the third index throws, which is logged, leaving province and
						// city set and area null.
						String[] values = location.split(",");
						regProvince = values[0];
						regCity = values[1];
						regArea = values[2];
					} catch (Exception e) {
						LogManager.e(getClass().getName(), e.getMessage());
					}
				}

				@Override
				public void onLocationFailed() {
					// 定位失败
				}
			});
		} else {
			try {
				// Same positional split and partial-fill behaviour as in the callback above.
				String[] values = location.split(",");
				regProvince = values[0];
				regCity = values[1];
				regArea = values[2];
			} catch (Exception e) {
				LogManager.e(getClass().getName(), e.getMessage());
			}
		}
	}

	private void init() {

		// Views must exist before initData configures them; the intent values and location are
		// read afterwards.
		initView();
		initData();
		parseIntentBundle();
		getLocation();
	}

	private void initData() {

		passwordEditText.getEditText().setHint("添加密码");
		passwordEditText.setLeftImage(R.drawable.password_lock);
		passwordEditText.setBorder(true, false, true, false);
		passwordEditText
				.getEditText()
				.setInputType(
						InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordEditText.getEditText().setHint("确定密码");
		confirmPasswordEditText.setLeftImage(R.drawable.password_lock);
		confirmPasswordEditText.setBorder(false, false, true, false);
		confirmPasswordEditText
				.getEditText()
				.setInputType(
						InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.register_step_three_titlebar);
		passwordEditText = (CustomEditText) findViewById(R.id.register_step_three_pwd_edittext);
		confirmPasswordEditText = (CustomEditText) findViewById(R.id.register_step_three_confirm_pwd_edittext);

		titleBar.setWidgetClick(this);
	}

	private void parseIntentBundle() {
		Intent intent = getIntent();
		// A missing intent or missing extras leave phone and device id null; the keys match those
		// step 2 puts in its bundle.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				telephoneNum = bundle.getString("phone");
				clientDeviceInfoId = bundle.getString("clientDeviceInfoId");
			}
		}
	}

	/**
	 * 验证手机密码
	 */
	private void submit() {
		String password = passwordEditText.getEditText().getText().toString();
		String passwordConfirm = confirmPasswordEditText.getEditText()
				.getText().toString();

		// Checks run in order: empty, then length 6 to 16 inclusive for both fields, then
		// equality; a 5-character password is rejected, a 16-character one goes on to the equality
		// check.
		if (password.length() == 0) {
			showSweetDialog("密码不能为空", "提示", "确定", null);
			return;
		} else if ((password.length() < 6 || password.length() > 16)
				|| (passwordConfirm.length() < 6 || passwordConfirm.length() > 16)) {
			showSweetDialog("密码长度必须大于6位小于16位", "操作失败", "确定", null);
			return;
		} else if (!password.equals(passwordConfirm)) {
			showSweetDialog("你输入的两次密码不一致，请重试", "提示", "确定", null);
			return;
		}
		// Back closes only the dialog and returns false, leaving the key event unconsumed; the
		// request is not cancelled here, and its callback still calls dismissProgressDialog.
		showProgressDialog("正在注册...", new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (null != dialog) {
						dialog.dismiss();
					}
				}
				return false;
			}
		});
		MobclickAgent.onEvent(RegisterStep3Activity.this, "注册第三步");
		RequestParams params = new RequestParams();
		params.addBodyParameter("clientDeviceInfoId", clientDeviceInfoId);
		params.addBodyParameter("telephoneNum", telephoneNum);
		params.addBodyParameter("password", password);
		params.addBodyParameter("regProvince", regProvince);
		params.addBodyParameter("regCity", regCity);
		params.addBodyParameter("regArea", regArea);
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_REGIST_FINISH,
				new ResponseCallback() {
					@Override
					public void onRequestSucess(ResponseMessage message) {
						dismissProgressDialog();
						// A toast is shown for resultCode 0 with a message, but the user check
						// below runs either way.
						if (message.getResultCode() == 0
								&& !TextUtils.isEmpty(message.getMessage())) {
							Utils.showToast(RegisterStep3Activity.this,
									message.getMessage());
						}
						// Only a non-null user in the result map leads on; otherwise the screen
						// stays open.
						if (message.getResultMap() != null) {
							UserVO userVO = message.getResultMap().getUser();
							if (userVO != null) {
								// 清空以前的旧数据
								CacheManager.getInstance(
										RegisterStep3Activity.this)
										.clearCache();
								// 保存用户信息
								LoginManager.getInstance(
										RegisterStep3Activity.this)
										.saveUserData(userVO);
								// 保存最近登录成功的号码
								SettingUtil.setValueForKey("logined_username",
										LoginManager.getInstance(
												RegisterStep3Activity.this)
												.getUserTelephone());
								// 进入用户主界面
								turnToMain();
							}
						}
					}

					public void onRequestFiled(String msg) {
						// A failed request only closes the progress dialog, with no message to the
						// user.
						dismissProgressDialog();
					};
				}, params);
	}

	final void turnToMain() {
		MobclickAgent.onEvent(RegisterStep3Activity.this, "注册成功");
		// Sets the inherited isReLogin flag and calls exit() before marking the main screen as
		// opened.
		isReLogin = true;
		exit();
		// 主界面未打开时 (从欢迎页注册) 进入主界面
		OperatorManager.getInstance(this).setHaveOpenMain(true);
		// When the receiver reports the main screen already open, no new activity is started here.
		if (!CHActivityExitReceiver.isMainOpen()) {
			turnToActivity(CHMainActivity.class);
		}
		activityEnterAnim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_leftbutton: // 点击左边按钮
			onBackPressed();
			break;

		case R.id.titlebar_rightbutton: // 点击完成按钮
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step_three);
		// All setup, including reading the intent and the location lookup, happens in init.
		init();
	}

}
