/*
 * Lets a seller write a short push message, with a title of up to 10 characters and a body of up
 * to 50, and send it to the server. onCreate inflates the layout and calls init, which runs
 * initView before initData because initData configures the widgets that initView looks up. Tapping
 * send first checks that both fields are non-empty, then asks for confirmation. After confirmation
 * it shows a progress dialog and calls pushMessage, whose callbacks dismiss that dialog whatever
 * the outcome.
 */
package cn.com.miberio.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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

import android.text.TextUtils;

public class SellerPushActivity extends CHBaseActivity {

	/**
	 * push_title and push_content are compound widgets; the text that is checked and sent is read
	 * from their inner EditText, obtained through getEditText.
	 */
	CustomEditText push_title;
	CustomEditText push_content;
	/**
	 * Counter label for the body, showing its current length out of 50; the TextWatcher in
	 * initData keeps it updated.
	 */
	TextView tv_maxLengthTip;
	private TitleBar titleBar;
	private Button btn_send_push;

	public void init() {
		this.initView();
		this.initData();
	}

	public void initData() {
		this.push_title.getEditText().setEnabled(true);
		// LengthFilter(10) truncates typed or pasted input beyond 10 characters, so at most 10
		// characters of title ever reach the request.
		this.push_title.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		this.push_title.getEditText().setHint(R.string.seller_push_title_tip);
		this.push_title.getEditText().setTextColor(Color.BLACK);
		this.push_title.setCloseButtonVisible(View.GONE);

		this.push_content.getEditText().setEnabled(true);
		// The limit of 50 here must match the "/50" suffix and the equality check in
		// afterTextChanged, or the counter would mislead.
		this.push_content.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		this.push_content.getEditText().setHint(R.string.seller_push_content_tip);
		// The multi-line flag together with setSingleLine(false) lets the body wrap, and top-left
		// gravity starts the text at the top like a text area.
		this.push_content.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		this.push_content.getEditText().setGravity(Gravity.TOP | Gravity.LEFT);
		this.push_content.getEditText().setSingleLine(false);
		this.push_content.getEditText().setTextColor(Color.BLACK);
		this.push_content.setCloseButtonVisible(View.GONE);
		this.push_content.getEditText().addTextChangedListener(new TextWatcher() {

			// Holds the latest text from onTextChanged, which the framework calls before
			// afterTextChanged for each edit, so temp is set by the time it is read.
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// For example, 12 characters gives "12/50" in black; the filter stops the length
				// at 50, so "50/50" in red is the highest value shown.
				tv_maxLengthTip.setText(temp.length() + "/50");
				if (temp.length() == 50) {
					tv_maxLengthTip.setTextColor(getResources().getColor(R.color.red));
				} else {
					tv_maxLengthTip.setTextColor(getResources().getColor(R.color.black));
				}

			}
		});
	}

	public void initView() {
		this.titleBar = (TitleBar) findViewById(R.id.titlebar);
		this.push_title = (CustomEditText) findViewById(R.id.push_title);
		this.push_content = (CustomEditText) findViewById(R.id.push_content);
		this.tv_maxLengthTip = (TextView) findViewById(R.id.tv_maxLengthTip);
		this.btn_send_push = (Button) findViewById(R.id.btn_send_push);

		this.btn_send_push.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the send button has this listener, so the default branch is never reached
				// in practice.
				switch (v.getId()) {
				case R.id.btn_send_push:
					// If either field is empty, only a toast is shown, and no dialog or request
					// follows.
					if (TextUtils.isEmpty(push_content.getEditText().getText())
							|| TextUtils.isEmpty(push_title.getEditText().getText())) {
						showToast("标题或内容不能为空");
					} else {
						// The first listener (cancel) only dismisses the dialog. The second
						// (confirm) dismisses it, shows a progress dialog and sends; pushMessage's
						// callbacks close the progress dialog.
						showSweetDialog("确定要发送消息推送?", "提示", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog arg0) {
								arg0.dismiss();
							}
						}, new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog arg0) {
								arg0.dismiss();
								showProgressDialog("消息推送中...");
								pushMessage();
							}
						});
					}
					break;

				default:
					break;
				}

			}
		});

		// The title bar forwards clicks on its widgets; only the left button is handled, and it
		// acts as Back.
		this.titleBar.setWidgetClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.titlebar_leftbutton:
					onBackPressed();
					break;
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_push);
		init();
	}

	/**
	 * The logged-in user's id is sent as both sellerId and userId, with the title and body as body
	 * parameters. On result code 1 a success dialog appears and both fields are cleared. On any
	 * other code, or on a failed request, only the progress dialog is dismissed, so the text stays
	 * and can be sent again.
	 */
	public void pushMessage() {
		String userid = LoginManager.getInstance(this).getUserId();
		RequestParams params = new RequestParams();

		params.addBodyParameter("sellerId", userid);
		params.addBodyParameter("pushTitle", push_title.getEditText().getText().toString());
		params.addBodyParameter("pushContent", push_content.getEditText().getText().toString());
		params.addBodyParameter("userId", userid);

		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_SELLER_PUSH, new ResponseCallback() {

			@Override
			public void onRequestSucess(ResponseMessage message) {
				dismissProgressDialog();
				if (message.getResultCode() == 1) {
					SweetAlertDialog pDialog = new SweetAlertDialog(SellerPushActivity.this,
							SweetAlertDialog.SUCCESS_TYPE);
					pDialog.setTitleText("成功").setContentText("消息推送成功").show();
					push_content.getEditText().setText("");
					push_title.getEditText().setText("");
				}
			}

			@Override
			public void onRequestFiled(String errorMsg) {
				dismissProgressDialog();
			}
		}, params);
	}
}
