/*
 * Shows a push message's title and body and, when the message carries a URL, a button that opens
 * that URL in SubjectActivity. initView must run before dealData, because dealData writes into the
 * views that initView finds. The title bar's back button and the URL button both go through the
 * single onClick.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.widget.TitleBar;

public class PushContentActivity extends CHBaseActivity implements
		View.OnClickListener {
	private TitleBar titleBar;
	private TextView tv_push_content;
	private String content, title;
	private String url;
	private TextView btn_open_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_content);
		initView();
		dealData();
	}

	private void dealData() {
		Bundle bundle = getIntent().getExtras();
		// Nothing is shown unless all three extras exist; when url is null or empty, the button
		// keeps the visibility set by its layout.
		if (null != bundle && bundle.containsKey("content")
				&& bundle.containsKey("url") && bundle.containsKey("title")) {
			url = bundle.getString("url");
			content = bundle.getString("content");
			title = bundle.getString("title");

			titleBar.getTitleText().setText(title);
			tv_push_content.setText(content);
			if (url != null && !TextUtils.isEmpty(url)) {
				btn_open_url.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		tv_push_content = (TextView) findViewById(R.id.tv_push_content);
		btn_open_url = (TextView) findViewById(R.id.btn_open_url);
		btn_open_url.setOnClickListener(this);
		titleBar.setWidgetClick(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
		case R.id.btn_open_url:
			// Forwards the url and title that dealData stored in fields.
			Intent intent = new Intent(PushContentActivity.this,
					SubjectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("sub_url", url);// 专题链接
			bundle.putString("sub_title", title);// 专题标题
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}

	}

}
