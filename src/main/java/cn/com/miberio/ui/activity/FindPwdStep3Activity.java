/*
 * Final step of password recovery: it reads the token and code ID passed from step 2 and checks
 * that both password fields are 6 to 16 characters long and equal. It then posts them with the new
 * password to the reset endpoint. On success it copies fields from the returned UserInfo into a
 * UserVO, calls logoutex and then saveUserData on LoginManager, and stores the phone number under
 * "logined_username". Once the user confirms the success dialog, it calls exit().
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.UserInfo;
import cn.com.miberio.ui.entity.UserVO;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.widget.CustomEditText;
import cn.com.miberio.ui.widget.TitleBar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.http.RequestParams;

/**
 * 找回密码第三步
 * 
 * 
 */
public class FindPwdStep3Activity extends CHBaseActivity {
	public static final String STR_RETURN_CODE = "return_code";
	public static final int CODE_PASSWORD_RESET_SUCCESS = 1101;
	private TitleBar titleBar;
	private CustomEditText passwordEditText;
	private CustomEditText confirmPasswordEditText;
	
	/**
	 * Both come from the extras written by step 2 and are sent back unchanged in the reset
	 * request.
	 */
	private String token, codeID;
	
	private void init() {
		initView();
		initData();
		// Requires the launching Intent to carry extras holding "token" and "codeID".
		parseIntentBundle();
	}

	private void initData() {
		passwordEditText.getEditText().setHint("添加密码");
		passwordEditText.setLeftImage(R.drawable.password_lock);
		passwordEditText.setBorder(true, false, true, false);
		passwordEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

		confirmPasswordEditText.getEditText().setHint("确定密码");
		confirmPasswordEditText.setLeftImage(R.drawable.password_lock);
		confirmPasswordEditText.setBorder(false, false, true, false);
		confirmPasswordEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.find_pwd_step_three_titlebar);
		passwordEditText = (CustomEditText) findViewById(R.id.find_pwd_step_three_pwd_edittext);
		confirmPasswordEditText = (CustomEditText)findViewById(R.id.find_pwd_step_three_confirm_pwd_edittext);
		titleBar.setWidgetClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch (id) {
				case R.id.titlebar_leftbutton:
					onBackPressed();
					break;
				case R.id.titlebar_rightbutton:
					submit();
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
		token = bundle.getString("token");
		codeID =  bundle.getString("codeID");
	}

	/**
	 * Called only after a successful reset, once the success dialog is confirmed.
	 */
	final void reLogin() {
		exit();
	}
	
	final void submit() {
		String password = passwordEditText.getEditText().getText().toString();
		String confirmPassword = confirmPasswordEditText.getEditText().getText().toString();
		// Bounds are inclusive: lengths 6 and 16 pass, while 5 or 17 in either field fails before
		// equality is tested.
		if(password.length() < 6 || password.length() > 16 || confirmPassword.length() < 6 || confirmPassword.length() > 16){
			showSweetDialog("密码长度必须大于6位小于16位", "操作失败", "确定", null);
			return;
		}
		if(!password.equals(confirmPassword)){
			showSweetDialog("两次输入密码不一致", "操作失败", "确定", null);
			return;
		}
		
		showProgressDialog("正在修改.....");
		LogManager.e(" ", "codeID----->" + codeID);
		RequestParams params = new RequestParams();
		params.addBodyParameter("newPassword", password);
		params.addBodyParameter("codeId", codeID);
		params.addBodyParameter("authToken", this.token);
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_RESET_PWD, new ResponseCallback() {

			@Override
			public void onRequestFiled(String error) {
				// A transport failure only closes the progress dialog, with no message.
				dismissProgressDialog();
			}

			@Override
			public void onRequestSucess(ResponseMessage success) {
				dismissProgressDialog();
				String errorCode = success.getErrorCode();
				if(errorCode != null){
					// E1007 has its own message. Any other error code shows a general failure
					// dialog.
					if("E1007".equals(errorCode)){
						showSweetDialog("此手机号码已被注册", "提示", "确定", null);
					}else{
						showSweetDialog("重置密码失败", "操作失败", "确定", null);
					}
				}else{
					UserInfo userInfo = success.getResultMap().getUserInfo();
					UserVO user = new UserVO();
					user.setId(userInfo.getId());
					user.setTelephoneNum(userInfo.getTelephoneNum());
					user.setUserStatus(userInfo.getUserStatus());
					user.setRegArea(userInfo.getRegArea());
					user.setRegCity(userInfo.getRegCity());
					user.setRegProvince(userInfo.getRegProvince());

					//logout--clear-cache
					LoginManager.getInstance(FindPwdStep3Activity.this).logoutex();
					LoginManager.getInstance(FindPwdStep3Activity.this).saveUserData(user);
					//set-phone
					SettingUtil.setValueForKey("logined_username", userInfo.getTelephoneNum());
					showSweetDialog("重置密码成功", "提示", "确定", new SweetAlertDialog.OnSweetClickListener(){

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
							reLogin();
						}});
				}
			}}, params);
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd_step_three);
		init();

	}
}
