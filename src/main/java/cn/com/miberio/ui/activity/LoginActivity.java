/*
 * Signs a user in and routes them onward. onCreate calls init, which wires the views first and
 * then reads the intent extras. Those extras can start a third-party login at once, so the views
 * must already exist. A phone-and-password submit or that third-party login posts through
 * NetworkManager and, on success, saves the user through LoginManager. If the intent carried a
 * "bill" URL, a phone login then fetches that bill and offers a payment dialog leading to
 * CHSelectPayWayActivity; otherwise turnToMain leaves for the main screen.
 */
package cn.com.miberio.ui.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.crash.EditTextUtil;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.PhoneUtil;
import cn.com.miberio.tools.PushUtils;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.json.ParserManager;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.UserVO;
import cn.com.miberio.ui.entity.WXUser;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.share.ShareConstants;
import cn.com.miberio.ui.share.ShareManager;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.CHMainActivity;
import cn.com.miberio.ui.manager.OperatorManager;
import cn.com.miberio.ui.receiver.CHActivityExitReceiver;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class LoginActivity extends CHBaseActivity implements OnClickListener {

	private TextView forgetTV, registTV;
	private TitleBar titleBar;
	private EditText phoneCustomEditText, passwordCustomEditText;
	private ImageButton imageButton1, imageButton2;
	
	private String openId;
	/**
	 * Holds the URL read from the "bill" extra; after a successful phone login, a non-empty value
	 * sends the flow to settleShopingCartFromMagicDesk instead of turnToMain.
	 */
	String bill;

	private WXUser wxUser;       

	/**
	 * Fills request headers for the bill fetch: userId only when a stored user has a non-empty id,
	 * plus location, device, card, version, push token and package name. Numeric coordinates are
	 * turned into strings by concatenating with "", and pushToken joins the channel id and push
	 * user id with "|", e.g. "c1|u9".
	 */
	private void buildParams(RequestParams params) {

		UserVO userVO=LoginManager.getInstance(this).getUserVO();
		if (userVO != null && !TextUtils.isEmpty(userVO.getId())) {
			params.addHeader("userId", userVO.getId());
		}
		params.addHeader("longitude",  SettingUtil.getCityLon() + "");
		params.addHeader("latitude", SettingUtil.getCityLat() + "");
		params.addHeader("deviceInfo", EditTextUtil.getDeviceInfo(this));
		params.addHeader("cardInfo", EditTextUtil.getCardInfo(this));
		params.addHeader("clientVersionCode",   String.valueOf(EditTextUtil.getVersionCode(this)));
		params.addHeader("pushToken", PushUtils.getPushChannelId(this) + "|"
				+ PushUtils.getPushUserId(this));
		params.addHeader("platform", "1");
		params.addHeader("packageName", this.getPackageName());
	}

	/**
	 * The order matters: initData uses the edit texts that initView looks up.
	 */
	private void init() {
		initView();
		initData();
	}

	private void initData() {

		phoneCustomEditText.setHint("手机号码");
		passwordCustomEditText.setHint("输入密码");
		passwordCustomEditText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		String telephone=LoginManager.getInstance(this).getUserTelephone();
		// Prefills the phone field with the stored telephone unless it is null or the literal
		// "-1".
		if(telephone!=null&&!telephone.equals("-1")) {
			phoneCustomEditText.setText(telephone);
		}

		// getExtras() returns null when the intent has no extras, hence the null checks before
		// each key lookup.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null&&bundle.containsKey("bill")){
			bill =  bundle.getString("bill");
		}

		// A "wxUser" extra starts the third-party login straight away, before the user touches
		// anything.
		if (bundle!=null&&bundle.containsKey("wxUser")){
			wxUser = (WXUser) bundle.get("wxUser");
			submitFromWX(wxUser);
			Toast.makeText(this,"wxlogin",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Pairs an edit text with its clear button: the button is visible only while the field has
	 * text and empties the field when tapped. Clearing triggers onTextChanged again, which hides
	 * the button.
	 */
	private void initListener(final EditText et, final ImageButton imgBtn) {
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (et.getText().toString().length() > 0) {
					imgBtn.setVisibility(View.VISIBLE);
				} else {
					imgBtn.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		imgBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				et.setText("");
			}
		});

	}

	/**
	 * Both text fields get their clear-button behaviour here, and the title bar, forgot-password
	 * and register views all report to this activity's onClick.
	 */
	private void initView() {
		forgetTV = (TextView) this.findViewById(R.id.edit_pwd_forget_tv);
		registTV = (TextView) this.findViewById(R.id.edit_regist_tv);
		titleBar = (TitleBar) findViewById(R.id.login_titlebar);
		phoneCustomEditText = (EditText) findViewById(R.id.layout_username_edittext);
		imageButton1 = (ImageButton) findViewById(R.id.layout_custom_text_right_image);
		initListener(phoneCustomEditText, imageButton1);
		imageButton2 = (ImageButton) findViewById(R.id.layout_custom_text_right_image1);
		passwordCustomEditText = (EditText) findViewById(R.id.layout_pwd_edittext);
		initListener(passwordCustomEditText, imageButton2);
		titleBar.setWidgetClick(this);
		forgetTV.setOnClickListener(this);
		registTV.setOnClickListener(this);

	}

	/**
	 * Validates the phone form and posts the login. The checks run in order, and only the first
	 * failing one shows a dialog: empty username, then phone format, then empty password. For
	 * example, "123" passes the empty check but fails isMobileNO, so the password is never
	 * checked.
	 */
	private void submit() {
		EditTextUtil.hideSoftInput(this, phoneCustomEditText);
		final String username = phoneCustomEditText.getText().toString();
		final String pwd = passwordCustomEditText.getText().toString();
		
		if (username.length() == 0) {	
			showSweetDialog("用户名不允许为空", "提示", "确定",null);
			
		} else if (!PhoneUtil.isMobileNO(username)) {
			showSweetDialog("输入正确手机号码","提示","确定",null);

		} else if (pwd.length() == 0) {
			showSweetDialog("密码不允许为空", "提示", "确定",null);

		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("telephone", username);
			params.addBodyParameter("password", pwd);
			// The key listener dismisses the progress dialog for that key code. Returning false
			// leaves the event unconsumed.
			showProgressDialog("正在登录......",new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {
					if (keyCode == 4) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
					return false;
				}
			});
			// Callbacks use LoginActivity.this because inside the anonymous class "this" is the
			// callback. A failed request only removes the progress dialog and shows no message.
			NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_USER_LOGIN,new ResponseCallback() {

				@Override
				public void onRequestFiled(String errMsg) {

					dismissProgressDialog();

				}

				@Override
				public void onRequestSucess(ResponseMessage message) {
					dismissProgressDialog();
					String errorCode = message.getErrorCode();
					// A non-null error code means rejection: the server message is shown, titled
					// differently for "E1016" than for any other code.
					if (errorCode != null) {
						if ("E1016".equals(errorCode)) {
							if (message.getResultMap() == null || message.getResultMap().getUser() != null) {
							}
							showSweetDialog(message.getMessage(),"提示","确定",null);
						}else{
							showSweetDialog(message.getMessage(),"稍候重试","确定",null);
						}
					}else{
						// Nothing happens unless both the result map and its user are present.
						// Only then is the user saved and the entered phone stored under
						// "logined_username".
						if(message.getResultMap()!=null){
							UserVO user=message.getResultMap().getUser();
							if(user!=null){
								LoginManager.getInstance(LoginActivity.this).saveUserData(user);
								SettingUtil.setValueForKey("logined_username", username);

								if (bill!=null && !TextUtils.isEmpty(bill)){
									settleShopingCartFromMagicDesk(bill);

								}else {
									turnToMain();
								}

							}
						}

					}
					
				}
			}, params);

		}
	}

	/**
	 * Posts a third-party login built from the WXUser fields, with loginType "4", platform "1" and
	 * the push ids joined by "|". Success and failure handling mirrors submit, except no phone is
	 * stored and the bill path is never taken.
	 */
	private void submitFromWX(final WXUser user) {

		RequestParams params = new RequestParams();
		String gps = SettingUtil.getGPS();
		if (!TextUtils.isEmpty(gps)) {
			// The stored GPS string is split on commas and used only with exactly two parts:
			// "31.2,121.4" gives latitude "31.2" and longitude "121.4". A value with one or three
			// parts adds no location.
			String[] gpsarr = gps.split(",");
			if (gpsarr != null && gpsarr.length == 2) {
				params.addBodyParameter("latitude", gpsarr[0]);
				params.addBodyParameter("longitude", gpsarr[1]);
			}
		}
		params.addBodyParameter("platform", "1");
		params.addBodyParameter("baiduChannelId_UserId", PushUtils.getPushChannelId(this) + "|"
				+ PushUtils.getPushUserId(this));
		params.addBodyParameter("nickName", user.getNickname());
		params.addBodyParameter("n3thtoken", user.getOpenid());
		params.addBodyParameter("gender", "男");
		params.addBodyParameter("location", user.getCity());
		params.addBodyParameter("portraitUrl",user.getHeadimgurl());
		params.addBodyParameter("loginType", "4");

		showProgressDialog("正在登录.....",new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == 4) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				return false;
			}
		});
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_LOGIN_WITH_OTHER,new ResponseCallback() {

			@Override
			public void onRequestFiled(String errMsg) {
				dismissProgressDialog();

			}

			@Override
			public void onRequestSucess(ResponseMessage message) {
				dismissProgressDialog();
				String errorCode = message.getErrorCode();
				if (errorCode != null) {
					if ("E1016".equals(errorCode)) {
						   if(message.getResultMap()==null){
						   }
						   showDialog(message.getMessage(), "操作失败", "确定", null);
					}else{
						showDialog(message.getMessage(), "操作失败", "确定", null);
					}
				}else{
					// When there is no error code and the result map is present, the map's user is
					// saved as-is and the app goes to the main screen.
					if(message.getResultMap()!=null){
						LoginManager.getInstance(LoginActivity.this).saveUserData(message.getResultMap().getUser());
						turnToMain();
					}

				}
				
			}
		}, params);
	}
	
	/**
	 * Sets the inherited isReLogin flag and calls exit() before marking the main screen as opened.
	 * CHMainActivity is started only if the exit receiver reports it is not already open.
	 */
	final void turnToMain(){
		isReLogin = true;
		exit();
		// 主界面未打开时 (从欢迎页登录) 进入主界面
		OperatorManager.getInstance(this).setHaveOpenMain(true);
		if (!CHActivityExitReceiver.isMainOpen()) {
			turnToActivity(CHMainActivity.class);
		}
	}

	/**
	 * Hands the result to the Weibo SSO handler when configSina returns one, then lets the base
	 * class process it as usual.
	 */
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SsoHandler ssoHandler = ShareManager.getInstance(this).configSina(this, ShareConstants.APP_ID_WB, "http://www.shop.example");
        if(ssoHandler!=null){
        	ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
		 super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dispatches taps from the title bar and the two text links. The left button closes this
	 * screen with a slide-out, and the right button submits the form.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_leftbutton:

			finish();
			overridePendingTransition(0, R.anim.push_right_out);
			break;
		case R.id.titlebar_rightbutton:

			submit();
			break;
		case R.id.edit_pwd_forget_tv:
			Bundle b = new Bundle();
			// The trimmed phone text goes to the password-recovery screen as "phone"; it may be
			// empty.
			b.putString("phone",phoneCustomEditText.getText().toString().trim());
			turnToNextActivity(FindPwdStep1Activity.class,b);
			activityEnterAnim();

			break;
		case R.id.edit_regist_tv:
			MobclickAgent.onEvent(this, "注册");
			turnToNextActivity(RegisterStep1Activity.class);
			overridePendingTransition(R.anim.push_left_in, 0);
			break;
        default:
            break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	/**
	 * The back key finishes with the slide-out animation, yet the event is still passed to super
	 * and its result returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 从魔法桌获取账单
	 */
	public void settleShopingCartFromMagicDesk(String url) {
		// Fetches the bill at the given URL with a plain GET carrying the buildParams headers, not
		// through NetworkManager.
		showProgressDialog("生成订单...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		buildParams(params);
		httpUtils.send(HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissProgressDialog();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body goes through Utils.string2Json before parsing, and an empty
						// result skips parsing altogether. The progress dialog is closed at the
						// end of onSuccess on every path, and in onFailure without any message.
						String content = Utils.string2Json(responseInfo.result);
						if (!TextUtils.isEmpty(content)) {
							ResponseMessage responseMessage = ParserManager
									.getInstance().jsonToObject(content,
											ResponseMessage.class);
							if (responseMessage != null) {
								// Result code 1 shows the payment dialog, and 0 shows the server
								// message as a toast. Any other code shows nothing.
								if (responseMessage.getResultCode() == 1) {
									final String payId = responseMessage.getResultMap().getPayId();
									final double totalPrice = responseMessage.getResultMap().getTotalPrice();
									final  String deskId = responseMessage.getResultMap().getDeskId();

									// The price is shown with two decimals through
									// DecimalFormat("0.00"): 12.5 becomes "12.50" and 3 becomes
									// "3.00".
									new  SweetAlertDialog(LoginActivity.this, 2)
											.setTitleText("智慧商城拍码支付")
											.setContentText("支付编号:"+payId+"\n价格:"+ new DecimalFormat("0.00").format(totalPrice))
											.setConfirmText("去支付")
											.showCancelButton(true)
											.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sDialog) {
													sDialog.dismiss();
													// Both buttons finish the login screen. Cancel stops
													// there, while confirm also opens the pay-way
													// screen.
													finish();
												}
											}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();

											finish();

											Intent intent = new Intent();
											intent.setClass(LoginActivity.this, CHSelectPayWayActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("payId", payId);
											bundle.putString("deskId", deskId);
 											bundle.putDouble("totalPrice", totalPrice);
											// totalScore is read from the response when confirm is
											// tapped, while the other three values were captured
											// when the dialog was built.
											bundle.putInt("totalScore", responseMessage.getResultMap().getTotalScore());
											intent.putExtras(bundle);
											startActivity(intent);

										}
									}).show();

								} else if (responseMessage.getResultCode() == 0) {
									Utils.showToast(LoginActivity.this,
											responseMessage.getMessage());
								}
							}

						}
						dismissProgressDialog();
					}
				});
	}
}
