/*
 * Runs the second registration step: it requests an SMS verification code for the phone number
 * passed in from the previous step, shows a 60-second countdown on the resend link, and lets the
 * user submit the typed code. A code request that returns a result map stores its verifyCode and
 * clientDeviceId. submit needs that clientDeviceId, and a confirmed code forwards phone and
 * clientDeviceId to RegisterStep3Activity. The countdown state (handler, time, canRsend) is shared
 * by getVerifyCode, startAutoFlowTimer and stopAutoFlowTimer, and a content observer on the SMS
 * provider is registered while the screen is resumed.
 */
package cn.com.miberio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.crash.EditTextUtil;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.entity.ErrorCode;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ReturnResult;
import cn.com.miberio.ui.service.SmsWatchObserver;
import cn.com.miberio.ui.widget.CustomEditText;
import cn.com.miberio.ui.widget.TitleBar;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册第二步
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class RegisterStep2Activity extends CHBaseActivity implements
		OnClickListener {
	// Length of the resend countdown in ticks of TIMESPAN; with 1000 ms per tick the resend link
	// is locked for about 60 seconds.
	private final static int TOTAL_TIME = 60;
	private final static long TIMESPAN = 1000;
	private TitleBar titleBar;
	private CustomEditText codeEditText;
	private ReturnResult returnResult;
	private SmsWatchObserver observer;
	// False while a countdown is running; getVerifyCode does nothing until stopAutoFlowTimer sets
	// it back to true.
	private boolean canRsend = true;

	TextView info3TextView;
	String verifyCode;// 服务器返回的验证码
	String phone;
	// Set only from a code-request response; submit refuses to send while it is empty.
	String clientDeviceId;
	// Ticks elapsed in the current countdown; stopAutoFlowTimer resets it to 0.
	int time;
	// Non-null only while a countdown is scheduled; stopAutoFlowTimer sets it back to null.
	Handler handler;

	/**
	 * 发送验证码
	 */
	private void getVerifyCode() {
		if (canRsend) {
			// The countdown starts before the response arrives, so repeated taps are ignored while
			// the request is pending; the failure callback and any error code call
			// stopAutoFlowTimer to unlock resending.
			startAutoFlowTimer();
			RequestParams params = new RequestParams();
			params.addBodyParameter("phoneNum", phone);
			NetworkManager.getInstance(RegisterStep2Activity.this).sendRequest(
					ApiUrl.URL_REGIST_GETCODE, new ResponseCallback() {
						@Override
						public void onRequestSucess(ResponseMessage message) {
							if (null != message
									&& message.getResultCode() == 0) {
								showSweetDialog(message.getMessage(), "操作失败",
										"确定", null);
							} else {
								// The code and device id are taken from the result map whenever it
								// is present, before the error code is looked at.
								if (message.getResultMap() != null) {
									verifyCode = message.getResultMap()
											.getVerify_code();
									clientDeviceId = message.getResultMap()
											.getClientDeviceId();
								}
								if (message.getResultCode() == 0) {
									showSweetDialog(message.getMessage(),
											"操作失败", "确定", null);

								} else {
									String errorCode = message.getErrorCode();
									if (null != errorCode) {
										// Any error code ends the countdown so the user can ask
										// for a new code at once; SEND_MSG_ERROR ends it without a
										// dialog.
										stopAutoFlowTimer();
										if ("E1024".equals(errorCode)) {
											showSweetDialog("请输入正确的手机号码",
													"操作失败", "确定", null);
										} else if ("E1022".equals(errorCode)) {
											showSweetDialog("今天发送验证码次数超限",
													"操作失败", "确定", null);
										} else if (ErrorCode.PHONE_NUMBER_EXISTED
												.equals(errorCode)) {
											// An already registered number shows a dialog whose
											// button goes back to the previous screen.
											showError();
										} else if (ErrorCode.SEND_MSG_ERROR
												.equals(errorCode)) {
											// 短信发送失败时不提示
										}
									}

									// Records an analytics event when the response carried no
									// code.
									if (verifyCode == null) {
										MobclickAgent
												.onEvent(
														RegisterStep2Activity.this,
														"短信验证");
									}
								}
							}
						}

						public void onRequestFiled(String msg) {
							stopAutoFlowTimer();
							showSweetDialog("验证码发送失败", "操作失败", "确定", null);
						};
					}, params);
		}
	}

	private void init() {
		initView();
		initData();
	}

	private void initData() {
		codeEditText.getEditText().setHint("填写验证码");
		codeEditText.setBorder(true, false, true, false);
		codeEditText.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		// 限制文本长度为 4
		EditTextUtil.setMaxLength(codeEditText.getEditText(), 4);
		info3TextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.register_step_two_titlebar);
		codeEditText = (CustomEditText) findViewById(R.id.register_step_two_code_edittext);
		info3TextView = (TextView) findViewById(R.id.register_step_two_info_3);

		titleBar.setWidgetClick(this);
		info3TextView.setOnClickListener(this);
	}

	private void parseIntentBundle() {
		Intent intent = getIntent();
		phone = intent.getExtras().getString("phone");
	}

	final void showError() {
		showSweetDialog("此电话已被注册", "操作失败", "确定", new OnSweetClickListener() {
			public void onClick(SweetAlertDialog dialog) {
				dialog.dismiss();
				onBackPressed();
			}
		});
	}

	/**
	 * 验证手机
	 */
	private void submit() {
		String code = codeEditText.getEditText().getText().toString();
		// The device id check comes first, so a typed code is not sent until a code request has
		// returned a device id.
		if (TextUtils.isEmpty(clientDeviceId)) {
			showSweetDialog("请选获取验证码", "操作失败", "确定", null);
		} else if (code.length() == 0) { // 验证输入是否为空
			showSweetDialog("验证码不能为空", "操作失败", "确定", null);
		} else {
			MobclickAgent.onEvent(RegisterStep2Activity.this, "注册第二步");
			showProgressDialog("正在验证.....");
			RequestParams params = new RequestParams();
			params.addBodyParameter("clientDeviceId", clientDeviceId);
			params.addBodyParameter("inputCode", code);
			NetworkManager.getInstance(this).sendRequest(
					ApiUrl.URL_REGIST_VERIFYCODE, new ResponseCallback() {
						@Override
						public void onRequestSucess(ResponseMessage message) {
							dismissProgressDialog();
							// A non-null error code takes precedence; only resultCode 1 with no
							// error code moves on to step 3.
							if (null != message.getErrorCode()) {
								showSweetDialog(message.getMessage(), "操作失败",
										"确定", null);
							} else if (message.getResultCode() == 1) {
								Bundle bundle = new Bundle();
								bundle.putString("phone", phone);
								// Step 3 reads the device id back under this same key.
								bundle.putString("clientDeviceInfoId",
										clientDeviceId);
								turnToNextActivity(RegisterStep3Activity.class,
										bundle);
							}
						}

						public void onRequestFiled(String msg) {
							dismissProgressDialog();
						};
					}, params);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击左边按钮
		case R.id.titlebar_leftbutton:
			onBackPressed();
			activityExitAnim();
			break;
		// 点击右边按钮
		case R.id.titlebar_rightbutton:
			submit();
			break;
		case R.id.register_step_two_info_3:
			getVerifyCode();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step_two);
		// Views are set up and phone is read before getVerifyCode, because the request sends phone
		// and the countdown writes to info3TextView.
		init();
		parseIntentBundle();
		getVerifyCode();
		// Created here so it already exists when onResume registers it.
		observer = new SmsWatchObserver(this, new Handler(),
				codeEditText.getEditText());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending tick so the handler stops updating the label once the screen is
		// destroyed.
		stopAutoFlowTimer();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			activityExitAnim();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, observer);
	}
	@Override
	
	protected void onStop() {
		super.onStop();
		getContentResolver().unregisterContentObserver(observer);//注销内容观察者
	}
	public void startAutoFlowTimer() {
		// Resetting first ends any earlier countdown and sets handler to null, so the block below
		// runs on each call.
		stopAutoFlowTimer();
		if (handler == null) {
			String title = String.format("请等待%d秒", TOTAL_TIME);
			info3TextView.setText(title);
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Each tick adds one: after the 1st tick the label reads 59 seconds, and on
					// the 60th tick time reaches TOTAL_TIME and the countdown stops.
					time++;
					if (time >= TOTAL_TIME) {
						stopAutoFlowTimer();
					} else {
						String m = String.format("请等待%d秒", TOTAL_TIME - time);
						info3TextView.setText(m);
					}
					// After a stop the handler field is null, so no further tick is scheduled.
					if (handler != null) {
						sendMessageDelayed(handler.obtainMessage(0),
								TIMESPAN);
					} else {
						stopAutoFlowTimer();
					}
				}
			};
			canRsend = false;
			Message message = handler.obtainMessage(0);
			// The first tick fires one TIMESPAN after start, while the label already shows the
			// full 60 seconds.
			handler.sendMessageDelayed(message, TIMESPAN);
		}
	}

	public void stopAutoFlowTimer() {
		// Restores the resend label and clears all countdown state; the null check lets it run
		// when no countdown is active.
		info3TextView.setText("重发验证码");
		if (handler != null) {
			handler.removeMessages(0);
		}
		time = 0;
		canRsend = true;
		handler = null;
	}

}
