/*
 * Lets a logged-in user change the password: three fields take the old password, the new one and
 * its confirmation, and the title bar's right button runs submit. submit checks the inputs in a
 * fixed order and shows a dialog for the first rule that fails. Only when every check passes does
 * it post the user id and the new and old passwords to the change-password URL through
 * NetworkManager. On a success reply the fields are cleared, and the dialog's confirm button
 * closes this screen and opens the login screen. The underlined text opens the first step of
 * password recovery.
 */
package cn.com.miberio.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.widget.CustomEditText;
import cn.com.miberio.ui.widget.TitleBar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.http.RequestParams;

public class EditPwdActivity extends CHBaseActivity implements View.OnClickListener {
	private TitleBar titleBar;
	private TextView forgetTV;
	CustomEditText firstET, secondET, thirdET;

	final void close() {
		exit();
	}

	/**
	 * 提交修改密码请求
	 */
	private void submit() {
		String oldPassword = firstET.getEditText().getText().toString();
		String newPassword = secondET.getEditText().getText().toString();
		String confPassword = thirdET.getEditText().getText().toString();
		// Checks stop at the first failure, in this order: empty old, empty new, empty
		// confirmation, mismatch, then length.
		if (TextUtils.isEmpty(oldPassword)) {
			showSweetDialog("旧密码不能为空", "操作失败", "确定", null);
		} else if (TextUtils.isEmpty(newPassword)) {
			showSweetDialog("新密码不能为空", "操作失败", "确定", null);
		}else if(TextUtils.isEmpty(confPassword)){
			showSweetDialog("再次输入确认密码", "操作失败", "确定", null);
		}else if (!newPassword.equals(confPassword)) {
			showSweetDialog("两次输入密码不一致", "操作失败", "确定", null);
		} else if (!(newPassword.length() >= 6 && newPassword.length() <= 16 )
				|| !(confPassword.length() >= 6 && confPassword.length() <= 16)) {
			showSweetDialog("密码长度必须大于6位小于16位", "操作失败", "确定", null);
		} else {// 密码符合规范发起请求
			// Starts from the user parameters LoginManager builds and adds the fields this request
			// sends.
			RequestParams params = LoginManager.getInstance(this)
					.createUserParams();
			params.addBodyParameter("loginUserID", LoginManager.getInstance(
					this).getUserId());
			params.addBodyParameter("newPassword", newPassword);
			params.addBodyParameter("oldPassword", oldPassword);

			NetworkManager.getInstance(this).sendRequestWithUrl(
					ApiUrl.URL_CHANGE_PASSWORD, new ResponseCallback() {

						@Override
						public void onRequestSucess(ResponseMessage message) {
							SweetAlertDialog sDialog;
							// A non-null error code means the server refused the change, and its
							// message is shown; a null code counts as success.
							if (message.getErrorCode() != null) {
								showSweetDialog(message.getMessage(), "操作失败",
										"确定", null);
							} else {
								// 成功
								firstET.getEditText().setText("");
								secondET.getEditText().setText("");
								thirdET.getEditText().setText("");

								sDialog = new SweetAlertDialog(EditPwdActivity.this,
										3)
										.setTitleText("成功")
										.setContentText("您可以登录试试新密码!")
										.setConfirmText("好的")
										.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

											@Override
											public void onClick(
													SweetAlertDialog sweetAlertDialog) {
												// Confirming success takes the user away from this
												// screen to log in again with the new password.
												close();
												turnToActivity(LoginActivity.class);
												overridePendingTransition(
														R.anim.push_left_in, 0);
												sweetAlertDialog.dismiss();
											}
										});
								sDialog.show();
							}
						}

						// A failed request is not handled here, so the fields and the screen stay
						// as they were.
						@Override
						public void onRequestFiled(String error) {

						}
					}, params);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_pwd);
		init();
	}

	/**
	 * initView must run first, because initData configures the views it looks up.
	 */
	public void init() {
		initView();
		initData();
	}

	public void initData() {
		firstET.getEditText().setHint("旧密码");
		firstET.setLeftImage(R.drawable.password_lock);
		// Combining TYPE_CLASS_TEXT with the password variation makes the field mask its input;
		// the other two fields are set up the same way.
		firstET.getEditText().setInputType(
				InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
		secondET.getEditText().setHint("你的新密码");
		secondET.setLeftImage(R.drawable.password_lock);
		secondET.getEditText().setInputType(
				InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
		thirdET.getEditText().setHint("确认新密码");
		thirdET.setLeftImage(R.drawable.password_lock);
		thirdET.getEditText().setInputType(
				InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
		// 添加下划线
		forgetTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	public void initView() {
		titleBar = (TitleBar) findViewById(R.id.edit_pwd_titlebar);
		firstET = (CustomEditText) findViewById(R.id.edit_pwd_first_et);
		secondET = (CustomEditText) findViewById(R.id.edit_pwd_second_et);
		thirdET = (CustomEditText) findViewById(R.id.edit_pwd_third_et);

		forgetTV = (TextView) findViewById(R.id.edit_pwd_forget_tv);

		titleBar.setWidgetClick(this);
		forgetTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
		case R.id.titlebar_rightbutton:
			submit();
			break;
		case R.id.edit_pwd_forget_tv:
			turnToNextActivity(FindPwdStep1Activity.class);
			break;
		default:
			break;
		}
	}
}
