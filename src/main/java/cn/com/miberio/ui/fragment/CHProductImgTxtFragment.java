/*
 * Shows a product's image-and-text detail in a WebView that is created in code and placed in the
 * layout's sub_layout container. On first view creation, loadData asks the detail endpoint for the
 * product's content URL, using the fragment arguments or the shared static productId. getWebData
 * then downloads that URL as a string, wraps it in a white-background HTML body, percent-encodes
 * it and loads it into the WebView. A centred progress spinner is added when a page starts and
 * removed when it finishes. The views must exist before the fetch, since both callbacks use
 * webView and relativeLayout. onDestroy clears the cache and then tears the WebView down.
 */
package cn.com.miberio.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;
import cn.com.miberio.ui.manager.LogManager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

@SuppressLint("NewApi")
public class CHProductImgTxtFragment extends BaseFragment {

	private View root;

	public static final String SUB_URL = "sub_url";
	WebView webView;
	private ProgressBar progressBar;
	private RelativeLayout relativeLayout;

	/**
	 * Detaches the WebView before destroying it, and pauses it and removes its children first.
	 * webView is null afterwards, so it must not be used again.
	 */
	private void destroyWebView() {
		relativeLayout.removeView(webView);
		webView.onPause();
		webView.removeAllViews();
		webView.destroy();
		webView = null;
	}

	final void getWebData(String url) {
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The raw response body is treated as an HTML fragment and placed inside the body
				// element.
				String data = responseInfo.result;
				Log.i("ImgTxt", data);
				try {
					StringBuilder sb = new StringBuilder();
					sb.append("<html><body bgcolor=\"#FFFFFF\">");
					sb.append(data);
					sb.append("</body></html>");

					// With a null encoding, WebView.loadData reads the data as URL-encoded, so
					// every markup character is escaped first, for example '<' becomes "%3C". On
					// Android the default charset used by encode is UTF-8, matching the declared
					// mime type.
					webView.loadData(encode(sb.toString()), "text/html; charset=UTF-8", null);

				} catch (Exception e) {
					LogManager.e("WebView error", e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {

			}

			@Override
			public void onStart() {
			}
		});
	}

	/**
	 * Before the first page start there is no spinner, and removing one that is not attached does
	 * nothing.
	 */
	final void hideProgress() {
		if (progressBar != null) {
			relativeLayout.removeView(progressBar);
		}
	}

	private void initViews() {
		// Must run before initWebView, which adds the WebView to this container.
		relativeLayout = (RelativeLayout) root.findViewById(R.id.sub_layout);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = new WebView(getActivity());
		webView.setBackgroundColor(android.graphics.Color.WHITE);
		WebSettings settings = webView.getSettings();
		// Cached content is used whenever present, and the network only when it is missing.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setUseWideViewPort(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setLoadWithOverviewMode(true);
		settings.setLoadsImagesAutomatically(true);
		// 支持缩放
		settings.setBuiltInZoomControls(true);

		// Single-column layout together with the wide viewport and overview mode fits the content
		// to the screen width.
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);

		settings.setLoadWithOverviewMode(true);

		webView.setWebViewClient(new WebViewClient() {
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
		// Fills the container. The spinner is added after it, so it draws on top.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(webView, params);
	}

	private void load(Intent dataIntent) {

		setUrl("http://www.baibdu.com");
	}

	public static CHProductImgTxtFragment newInstance(Bundle bundle) {
		CHProductImgTxtFragment fragment = new CHProductImgTxtFragment();
		fragment.setArguments(bundle);

		// productId is static, so the last newInstance call that carries one sets it for every
		// instance. loadData uses it only when the arguments carry no "productId".
		if (bundle != null && bundle.containsKey("productId")) {
			productId = bundle.getString("productId");
		}

		return fragment;
	}

	/**
	 * Empty URLs are ignored. A URL equal to the current one is not reloaded, but timers are still
	 * resumed.
	 */
	private void setUrl(String url) {

		if (!TextUtils.isEmpty(url)) {
			// resumeTimers is process-wide, so it restarts timers for every WebView.
			webView.resumeTimers();
			if (!url.equals(webView.getUrl())) {
				webView.loadUrl(url);
			}
		}

	}

	private static String productId;

	final void showProgress() {
		if (progressBar == null) {
			progressBar = new ProgressBar(getActivity());
		}
		// The drawable is reapplied on each call, including when the bar is reused.
		progressBar.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.big_progressbar));

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		// The spinner is removed and re-added so it has a single parent and sits above the
		// WebView, which was added earlier.
		relativeLayout.removeView(progressBar);
		relativeLayout.addView(progressBar, params);
	}

	public void clearCache() {
		// Must run before destroyWebView, which sets webView to null.
		webView.clearCache(false);
	}

	/**
	 * Hex digits indexed by nibble value 0 to 15.
	 */
	final String digits = "0123456789ABCDEF";

	// Percent-encodes every character except ASCII letters, digits and ".-*_"
	@SuppressWarnings("deprecation")
	public String encode(String s) {
		// The capacity is only a starting size. Escaped characters take three output chars per
		// byte, so the buffer grows as needed.
		StringBuilder buf = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Unlike URLEncoder, a space is escaped as "%20" rather than '+'. A character like "é"
			// gives bytes C3 A9, which become "%C3%A9".
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || (".-*_".indexOf(c) > -1)) {
				buf.append(c);
			} else {
				// Each character, or surrogate pair, becomes its bytes in the platform default
				// charset. Bytes are signed, so masking matters: 0xC3 is -61, & 0xf0 gives 0xC0,
				// >> 4 gives 12, which is 'C'. A space becomes "%20".
				int n = Character.isHighSurrogate(c) && i + 1 < s.length()
						&& Character.isLowSurrogate(s.charAt(i + 1)) ? 2 : 1;
				byte[] bytes = s.substring(i, i + n).getBytes();
				// Skips the low surrogate already encoded with its high half. A four-byte emoji
				// adds four escapes and advances i by one extra.
				i += n - 1;
				for (int j = 0; j < bytes.length; j++) {
					buf.append('%');
					buf.append(digits.charAt((bytes[j] & 0xf0) >> 4));
					buf.append(digits.charAt(bytes[j] & 0xf));
				}
			}
		}
		return buf.toString();
	}

	public void loadData() {
		RequestParams params = new RequestParams();
		Bundle args = getArguments();
		params.addQueryStringParameter("productId",
				args != null && args.containsKey("productId") ? args.getString("productId") : productId);

		NetworkManager.getInstance(getActivity()).sendRequest(
				ApiUrl.URL_IMGTXT_DETAILS, new ResponseCallback() {

					@Override
					public void onRequestSucess(ResponseMessage message) {

						ResultMap resultMap = message.getResultMap();
						if (resultMap != null) {
							String imgTxtUrl = resultMap.getImg_text_detail_url();

							// A null or empty URL stops here, so nothing is loaded and no spinner
							// is shown.
							if (imgTxtUrl != null && !imgTxtUrl.isEmpty()) {
								getWebData(imgTxtUrl);
							}
						}
					}

					@Override
					public void onRequestFiled(String errorMessage) {

					}
				}, params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Builds the views and fetches once. Later calls reuse the root and its loaded page
		// without a new request.
		if (root == null) {
			root = inflater.inflate(R.layout.fragment_product_imgtxt,
					container, false);
			initViews();
			// Order matters: initViews sets relativeLayout for initWebView, and loadData's
			// callbacks need the WebView.
			initWebView();
			loadData();
		} else {
			// Detaches the cached root from its previous parent so it can be attached again.
			ViewGroup p = (ViewGroup) root.getParent();
			if (p != null) {
				p.removeView(root);
			}
		}

		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearCache();
		destroyWebView();
	}
}
