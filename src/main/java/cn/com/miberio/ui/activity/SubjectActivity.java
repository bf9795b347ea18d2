/*
 * Displays a promotion page whose URL, and optional title, come from the launching intent, inside
 * a WebView built in code. onCreate finds the container and title bar, creates and attaches the
 * WebView, then loads from the intent. onNewIntent loads again from the new intent, so a running
 * instance can switch pages. A spinner is added to the container when a page starts loading and
 * removed when it finishes, and onDestroy detaches and destroys the WebView.
 */
package cn.com.miberio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.widget.TitleBar;

/**
 * 活动专题页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class SubjectActivity extends CHBaseActivity implements View.OnClickListener {

	/**
	 * These are the intent extra keys: SUB_URL holds the page address and SUB_TITLE the optional
	 * title-bar text.
	 */
	public static final String SUB_TITLE = "sub_title";
	
	public static final String SUB_URL = "sub_url";

	private ProgressBar pb;

	private WebView wv;

	private RelativeLayout relativeLayout;

	TitleBar titleBar;

	/**
	 * The WebView is taken out of its parent before it is destroyed. Afterwards wv is null, so no
	 * method that uses it may run after this.
	 */
	private void destroyWebView() {
		relativeLayout.removeView(wv);
		wv.onPause();
		wv.removeAllViews();
		wv.destroy();
		wv = null;
	}

	/**
	 * Removes the spinner from the layout but keeps the instance for showProgress to reuse.
	 */
	final void hideProgress() {
		if (pb != null)
			relativeLayout.removeView(pb);
	}

	private void initViews() {
		relativeLayout = (RelativeLayout) findViewById(R.id.sub_layout);
		titleBar = (TitleBar) findViewById(R.id.signature_titlebar);
		titleBar.setWidgetClick(this);
	}

	private void initWebView() {
		// The WebView is built with the application context rather than the activity, and is added
		// to the container at the end of this method instead of being declared in the layout.
		wv = new WebView(getApplicationContext());
		// 设置wv的一些属性
		WebSettings settings = wv.getSettings();
		// LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
		// network only when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideProgress();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgress();
			}

		});

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(wv, layoutParams);
	}

	private void load(Intent intent) {
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String url = extras.getString(SUB_URL);
				setUrl(url);
				// The title changes only when the extra is present, so a new intent without one
				// keeps the previous title.
				if (extras.containsKey(SUB_TITLE)) {
					String title = extras.getString(SUB_TITLE);
					titleBar.getTitleText().setText(title);
				}
			}
		}
	}

	private void setUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			// WebView timers are shared by the whole process, so they are resumed before every
			// load.
			wv.resumeTimers();
			// A URL equal to the one already shown is not reloaded; for example, reopening the
			// same topic through onNewIntent keeps the current page as it is.
			if (!url.equals(wv.getUrl())) {
				wv.loadUrl(url);
			}
		}
	}

	final void showProgress() {
		if (pb == null)
			pb = new ProgressBar(this);
		pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.big_progressbar));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Removing first lets this run on every page start without error, since adding a view that
		// already has a parent throws IllegalStateException.
		relativeLayout.removeView(pb);
		relativeLayout.addView(pb, layoutParams);
	}

	public void clearCache() {
		// Passing false clears only the in-memory cache; cached files on disk stay.
		wv.clearCache(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub);
		initViews();
		initWebView();
		load(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyWebView();
	}

	/**
	 * 接收新开专题的请求
	 * 
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		load(intent);
	}

}
