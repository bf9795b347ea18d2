/*
 * Edits an email address. The field starts with the emailInfo extra of the starting intent, and
 * the title bar's right button validates the trimmed entry and returns it to the caller.
 * parseIntentBundle expects that intent to carry extras.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.tools.PhoneUtil;
import cn.com.miberio.ui.widget.CustomEditText;
import cn.com.miberio.ui.widget.TitleBar;

public class EmailActivity extends CHBaseActivity implements View.OnClickListener {

	private TitleBar titleBar;
	private CustomEditText emailET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email);
		init();
	}

	private void init() {
		initView();
		parseIntentBundle();
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.email_titlebar);
		emailET = (CustomEditText) findViewById(R.id.email_et);

		titleBar.setWidgetClick(this);
	}

	private void parseIntentBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String emailStr = bundle.getString("emailInfo");
		emailET.getEditText().setText(emailStr);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
		case R.id.titlebar_rightbutton:

			String emailAddr = emailET.getEditText().getText().toString()
					.trim();

			// Empty input, or an address that PhoneUtil.checkEmail rejects, shows a hint dialog
			// and keeps the screen open.
			if (TextUtils.isEmpty(emailAddr)) {
				showDialog("请输入邮箱~", "提示", "确定", null);
			} else if (PhoneUtil.checkEmail(emailAddr)) {
				// The starting intent is reused as the result, so the caller gets the new address
				// under the same emailInfo key with RESULT_OK.
				Intent intent = getIntent();
				intent.putExtra("emailInfo", emailAddr);
				setResult(RESULT_OK, intent);
				onBackPressed();

			} else {
				showDialog("邮箱格式不对", "提示", "确定", null);
			}

			break;
		default:
			break;
		}
	}
}
