/*
 * Settings screen with about, feedback and share rows, plus message-tip and voice-tip toggles
 * stored through SettingUtil. Change password, logout and the sub-seller row appear only for a
 * user with a usable phone number. onCreate runs initView to find views and attach listeners, then
 * initData to fill them. onResume runs initData again, so the rows follow the current login state
 * after returning from another screen. Logout and sub-seller unbinding each pass through a
 * confirmation dialog, then a server request whose callbacks update the views; a successful logout
 * also clears local login state and the cart count and opens the login screen.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.UserVO;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.share.ShareManager;
import cn.com.miberio.ui.widget.CustomTextView;
import cn.com.miberio.ui.widget.TitleBar;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.http.RequestParams;

/**
 * The activity itself handles clicks for the title bar and the text rows; onClick dispatches on
 * view id.
 */
public class SettingActivity extends CHBaseActivity implements View.OnClickListener {

	private TitleBar titleBar;
	CustomTextView changePwdTV;
	private CustomTextView aboutTV;
	private CustomTextView fbbackTV;
	private CustomTextView setting_share;
	RelativeLayout logoutRL;
	/**
	 * The voice_layout row, visible only while message tips are enabled.
	 */
	View view;
	RelativeLayout sub_seller_layout;
	ToggleButton toggleButton_sub_seller;

	/**
	 * Sends a logout request with no parameters; the progress dialog opened by the confirm button
	 * is dismissed in both callbacks.
	 */
	final void doLoginOut() {
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_USER_LOGOUT, new ResponseCallback() {
			@Override
			public void onRequestSucess(ResponseMessage message) {
				dismissProgressDialog();
				// Only result code 1 clears the local session; any other code or a failed request
				// leaves the user logged in on this screen.
				if (message.getResultCode() == 1) {
					LoginManager.getInstance(SettingActivity.this).logoutex();
					// Resets the stored cart count to 0 together with the session.
					SettingUtil.saveCartNum(0);
					// Disables the logout row and hides change-password before leaving, so neither
					// can be triggered again while this screen is still visible.
					logoutRL.setClickable(false);
					logoutRL.setBackgroundResource(R.drawable.frame_four_coner_gray_off);
					changePwdTV.setVisibility(View.GONE);
					isReLogin = true;
					Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, 0);
					// finish() removes settings from the back stack, so Back from the login screen
					// does not return here.
					finish();
				}
			}

			@Override
			public void onRequestFiled(String errorMsg) {
				dismissProgressDialog();
			}
		}, params);

		// Runs right after the request is queued, without waiting for its result, so this logout
		// happens even if the server logout fails.
		if (ShareManager.getInstance(this).getmTencent() != null) {
			ShareManager.getInstance(this).getmTencent().logout(this);
		}
	}

	private void initData() {
		UserVO userVO = LoginManager.getInstance(this).getUserVO();
		// The account rows show only when a user exists and the phone number is neither empty nor
		// "-1". For example, a user whose number is "-1" is treated like a guest, and
		// change-password and logout are hidden.
		if (userVO != null && !TextUtils.isEmpty(userVO.getTelephoneNum()) && !userVO.getTelephoneNum().equals("-1")) {
			changePwdTV.setVisibility(View.VISIBLE);
			changePwdTV.setBackgroundResource(R.drawable.custom_textview_noconer_bg_selector);
			changePwdTV.getTextView().setText("修改登录密码");
			logoutRL.setVisibility(View.VISIBLE);

			// userStatus "3" shows the sub-seller row checked. setChecked(true) fires the toggle
			// listener only on a change, and that listener acts only when unchecked, so no unbind
			// dialog appears here.
			if (userVO.getUserStatus() != null && userVO.getUserStatus().equals("3")) {
				sub_seller_layout.setVisibility(View.VISIBLE);
				toggleButton_sub_seller.setChecked(true);
			} else {
				sub_seller_layout.setVisibility(View.GONE);
			}
		} else {
			changePwdTV.setVisibility(View.GONE);
			logoutRL.setVisibility(View.GONE);
		}

		// These three rows are shown for every user; their backgrounds and labels are set again on
		// each initData call.
		aboutTV.setBackgroundResource(R.drawable.custom_textview_noconer_bg_selector);
		aboutTV.getTextView().setText("关于乐享");
		fbbackTV.setBackgroundResource(R.drawable.custom_textview_noconer_bg_selector);
		fbbackTV.getTextView().setText("意见反馈");
		setting_share.setBackgroundResource(R.drawable.custom_textview_noconer_bg_selector);
		setting_share.getTextView().setText("分享给朋友");
	}

	private void initView() {
		view = findViewById(R.id.voice_layout);
		titleBar = (TitleBar) findViewById(R.id.setting_titlebar);
		changePwdTV = (CustomTextView) findViewById(R.id.setting_change_pwd_tv);
		aboutTV = (CustomTextView) findViewById(R.id.setting_about_tv);
		fbbackTV = (CustomTextView) findViewById(R.id.setting_fbback);
		setting_share = (CustomTextView) findViewById(R.id.setting_share);
		logoutRL = (RelativeLayout) findViewById(R.id.setting_logout_ll);
		sub_seller_layout = (RelativeLayout) findViewById(R.id.sub_seller_layout);
		titleBar.setWidgetClick(this);

		logoutRL.setOnClickListener(this);

		aboutTV.setOnClickListener(this);
		changePwdTV.setOnClickListener(this);
		fbbackTV.setOnClickListener(this);
		setting_share.setOnClickListener(this);

        // Sets the initial visibility from the stored flag; the message toggle's listener keeps it
        // in sync afterwards.
        boolean bool = SettingUtil.needMsgTip();
        if (bool)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);

		ToggleButton msgToggle = (ToggleButton) findViewById(R.id.msg_toggle);
		msgToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingUtil.saveNeedMsgTip(isChecked);
				if (isChecked)
					view.setVisibility(View.VISIBLE);
				else
					view.setVisibility(View.GONE);
			}
		});
		// The listener is attached before setChecked, so if the stored value differs from the
		// layout's default, the listener fires and saves the same value back while setting
		// visibility.
		msgToggle.setChecked(SettingUtil.needMsgTip());

		ToggleButton voiceToggle = (ToggleButton) findViewById(R.id.voice_toggle);
		voiceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingUtil.saveVoiceTip(isChecked);
			}
		});
		// Same order as the message toggle: if the stored voice flag differs from the default
		// state, its listener re-saves it.
		voiceToggle.setChecked(SettingUtil.needVoiceTip());

		toggleButton_sub_seller = (ToggleButton) findViewById(R.id.sub_seller_toggle);
		toggleButton_sub_seller.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only unchecking asks for confirmation. Cancel re-checks the toggle so the UI
				// matches the still-bound state, and that re-check reaches this listener with
				// isChecked true, which does nothing.
				if (!isChecked)
					showSweetDialog("确定要解除绑定？", "解绑", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog arg0) {
							arg0.dismiss();
							toggleButton_sub_seller.setChecked(true);
						}
					}, new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog arg0) {
							arg0.dismiss();
							unBind();
						}
					});
			}

		});

	}

	/**
	 * Sends an unbind request with no parameters. Result code 1 hides the sub-seller row; any
	 * other code or a failed request shows a failure toast and re-checks the toggle.
	 */
	final void unBind() {
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_MY_UNBIND_SUBSELLER, new ResponseCallback() {
			@Override
			public void onRequestSucess(ResponseMessage message) {
				dismissProgressDialog();
				if (message.getResultCode() == 1) {
					Utils.showToast(SettingActivity.this, "解绑成功");
					sub_seller_layout.setVisibility(View.GONE);
				} else {
					Utils.showToast(SettingActivity.this, "解绑失败");
					toggleButton_sub_seller.setChecked(true);
				}
			}

			@Override
			public void onRequestFiled(String errorMsg) {
				dismissProgressDialog();
				Utils.showToast(SettingActivity.this, "解绑失败");
				toggleButton_sub_seller.setChecked(true);
			}
		}, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
		case R.id.setting_change_pwd_tv:
			turnToNextActivity(EditPwdActivity.class);
			break;
		case R.id.setting_about_tv:
			turnToNextActivity(AboutActivity.class);
			break;
		case R.id.setting_fbback:
			turnToNextActivity(CHFBActivity.class);
			break;
		// Builds a plain-text message followed by a download link and lets the user pick a target
		// through the system chooser.
		case R.id.setting_share:
			SettingUtil.getUpdateUrl();
			String content = "亲，乐享为您轻松开启智慧生活：";
			String url = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.com.miberio";
			content += url;
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, content);
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent, "分享到"));
			break;
		case R.id.setting_logout_ll:

			// Cancel only closes the dialog. Confirm shows a progress dialog and calls doLoginOut,
			// whose callbacks dismiss it.
			showSweetDialogCancelable("确定退出登录", "提示", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog arg0) {
					arg0.dismiss();

				}
			}, new SweetAlertDialog.OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog arg0) {
					arg0.dismiss();
					showProgressDialog("正在注销中...");
					doLoginOut();
				}
			}, false);

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		initData();
	}

	/**
	 * Because onCreate already calls initData, the first launch fills the views twice, once in
	 * onCreate and once here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
}
