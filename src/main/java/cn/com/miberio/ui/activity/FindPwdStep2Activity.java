/*
 * Second step of password recovery: it takes the phone number from the launching Intent's "phone"
 * extra, requests a verification code for it, and lets the user type the code. A Handler that
 * posts itself a delayed message each second runs a 60-second countdown. During the countdown
 * resending is blocked, and info3TextView, which is also the resend button, shows the seconds
 * left. The fetch response stores returnResult, whose code ID submit() sends with the typed code.
 * A returned password token is then passed with that code ID to FindPwdStep3Activity. An SMS
 * content observer tied to the code field is registered in onResume and removed in onStop.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.crash.EditTextUtil;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ReturnResult;
import cn.com.miberio.ui.service.SmsWatchObserver;
import cn.com.miberio.ui.widget.CustomEditText;
import cn.com.miberio.ui.widget.TitleBar;

import com.lidroid.xutils.http.RequestParams;

/**
 * 找回密码第二步
 * 
 * 
 */
@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public class FindPwdStep2Activity extends CHBaseActivity implements
		OnClickListener {
	private TitleBar titleBar;
	private CustomEditText codeEditText;
	TextView info3TextView;
	private String phone;

	// Built in onCreate with the code field, so it exists before the first onResume registers it.
	private SmsWatchObserver observer;

	// Seconds elapsed in the current countdown; stopAutoFlowTimer resets it to 0.
	int time;
	// Non-null only while a countdown runs; stopAutoFlowTimer sets it to null, and the tick checks
	// that to stop rescheduling.
	Handler handler;
	private static final long TIMESPAN = 1000L;
	private static final int TOTAL_TIME = 60;

	// Set by a successful fetch; submit() will not verify while it is null.
	ReturnResult returnResult;
	// False while the countdown runs, so taps on the resend label do nothing until the timer
	// stops.
	private boolean canRsend = true;

	private void getToken() {
		// The timer starts before the request so a second tap is blocked at once; both failure
		// paths stop it, which enables resend again.
		if (canRsend) {
			startAutoFlowTimer();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("telephone", phone);
			NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_FETCH_PWD,
					new ResponseCallback() {
						@Override
						public void onRequestFiled(String error) {
							stopAutoFlowTimer();
							showSweetDialog(error, "操作失败", "确定", null);
						}

						@Override
						public void onRequestSucess(ResponseMessage success) {
							// 操作失败
							if (success.getErrorCode() != null) {
								stopAutoFlowTimer();
								showSweetDialog(success.getMessage(), "操作失败",
										"确定", null);
							} else {
								// 操作成功
								if (success.getResultMap() != null) {
									// A success with a null result map leaves the previous
									// returnResult unchanged.
									returnResult = success.getResultMap().getReturnReuslt();
								}
							}
						}
					}, params);
		}
	}

	private void initData() {
		codeEditText.getEditText().setHint("填写验证码");
		codeEditText.setBorder(true, false, true, false);
		codeEditText.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		// Limits input to four numeric characters.
		EditTextUtil.setMaxLength(codeEditText.getEditText(), 4);
		info3TextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// phone stays null when the Intent carries no extras.
				phone = bundle.getString("phone");
			}
		}
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.find_pwd_step_two_titlebar);
		codeEditText = (CustomEditText) findViewById(R.id.find_pwd_step_two_code_edittext);
		info3TextView = (TextView) findViewById(R.id.find_pwd_step_two_info_3);
		titleBar.setWidgetClick(this);
		info3TextView.setOnClickListener(this);
	}

	private void submit() {
		String verifyCode = codeEditText.getEditText().getText().toString();

		if (TextUtils.isEmpty(verifyCode)) {
			showSweetDialog("验证码不能为空", "操作失败", "确定", null);
			return;
		}

		// The code ID from the fetch response must be sent with the typed code.
		if(returnResult == null){
			showSweetDialog("验证码已失效", "操作失败", "确定", null);
			return;
		}
		showProgressDialog("正在验证.....");
		RequestParams params = new RequestParams();
		params.addBodyParameter("codeId", returnResult.getCodeID());
		params.addBodyParameter("inputCode", verifyCode);
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_VERIFY_CODE,
				new ResponseCallback() {
					@Override
					public void onRequestFiled(String error) {
						dismissProgressDialog();
					}

					@Override
					public void onRequestSucess(ResponseMessage success) {
						dismissProgressDialog();
						// 操作失败
						if (success.getErrorCode() != null) {
							showSweetDialog(success.getMessage(), "操作失败",
									"确定", null);
						} else {
							// 操作成功
							if (success.getResultMap() != null) {
								String pwdToken = success.getResultMap().getPasswordToken();
								// With no error code and no token, nothing further happens; the
								// progress dialog is already dismissed.
								if(pwdToken != null){
									Bundle bundle = new Bundle();
									bundle.putString("token", pwdToken);
									// Step 3 sends this same code ID back together with the token.
									bundle.putString("codeID", returnResult.getCodeID());
									turnToNextActivity(FindPwdStep3Activity.class, bundle);
								}
							}
						}
					}
				}, params);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
		case R.id.find_pwd_step_two_info_3:
			getToken();
			break;
		case R.id.titlebar_rightbutton:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd_step_two);
		initView();
		initData();
		// Fetches once on open, so the countdown starts as soon as the screen appears.
		getToken();
		observer =  new SmsWatchObserver(this, new Handler(), codeEditText.getEditText());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears pending ticks so no further label updates are scheduled after destruction.
		stopAutoFlowTimer();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, observer);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		this.getContentResolver().unregisterContentObserver(observer);
	}
	
	@SuppressLint("DefaultLocale")
	public void startAutoFlowTimer() {
		// Stopping first always leaves handler null, so the block below always runs and restarts
		// the countdown from 60.
		stopAutoFlowTimer();
		if (null == handler) {
			String str = String.format("请等待%d秒", TOTAL_TIME);
			info3TextView.setText(str);

			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Example: on the first tick time becomes 1 and the label shows 59; on the
					// 60th tick time reaches 60 and the timer stops.
					time++;

					if (time >= TOTAL_TIME) {
						stopAutoFlowTimer();
					} else {
						String str = String.format("请等待%d秒", TOTAL_TIME - time);
						info3TextView.setText(str);
					}

					// Reaching the limit has already set handler to null above, so the else branch
					// runs and the chain ends.
					if (handler != null) {
						Message msgMessage = handler.obtainMessage(0);
						// Sent to this same Handler, which schedules the next tick one TIMESPAN
						// later.
						sendMessageDelayed(msgMessage, TIMESPAN);
					} else {
						stopAutoFlowTimer();
					}
				}
			};
			canRsend = false;
			Message msgMessage = handler.obtainMessage(0);
			handler.sendMessageDelayed(msgMessage, TIMESPAN);
		}
	}

	/**
	 * 停止倒计时
	 */
	public void stopAutoFlowTimer() {
		// Puts back the resend label in place of the countdown text.
		info3TextView.setText("重发验证码");

		if (handler != null) {
			handler.removeMessages(0);
		}
		time = 0;
		canRsend = true;
		handler = null;
	}
}
