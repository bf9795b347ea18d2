/*
 * Runs the home screen: a pull-to-refresh, paged product list with a banner header, a title
 * showing the logged-in user's store name, and buttons for QR scanning, a store map and the cart.
 * On create it fills the list from a cached response, then replaces it with the first network
 * page. Scrolling to the end pages forward with the nodeId cursor. The cache callbacks post
 * messages to mHandler, which applies the cached feed or title. Successful network responses are
 * saved back to the same cache keys for the next launch.
 */
package cn.com.miberio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.RequestManager;
import cn.com.miberio.cache.CacheManager;
import cn.com.miberio.cache.ErrorLogListener;
import cn.com.miberio.cache.StringCacheListener;
import cn.com.miberio.json.ParserManager;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.qrcode.CaptureActivity;
import cn.com.miberio.tools.DeviceInfo;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.adapter.CHFindTripleColumnAdapter;
import cn.com.miberio.ui.entity.ProductVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;
import cn.com.miberio.ui.entity.SellerShopInfo;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.receiver.CHActivityExitReceiver;
import cn.com.miberio.ui.share.ShareConstants;
import cn.com.miberio.ui.share.ShareManager;
import cn.com.miberio.ui.widget.BannerWithMenuView;
import cn.com.miberio.ui.widget.VPullListView;

import com.lidroid.xutils.http.RequestParams;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.List;

@SuppressLint("NewApi")
public class TBHomeExActivity extends CHBaseActivity implements View.OnClickListener,
		VPullListView.ListViewScrollListener, VPullListView.OnRefreshLoadingMoreListener {

	/**
	 * Message code posted once cached products are parsed into feeds.
	 */
	private final static int FROM_CACHE = 1;
	/**
	 * Message code posted once a cached store name is parsed into storeName.
	 */
	private static final int TITLE_FROM_CACHE = 2;
	/**
	 * Cache keys under which the raw JSON of the product and store-info responses are saved and
	 * later reloaded.
	 */
	private static final String DISCOVERY_CACHE = "find_cache";
	private static final String STORE_INFO_CACHE = "store_info_cache";
	private static final String STORE_PRODUCTS_CACHE = "store_products_cache";
	/**
	 * Zero-length array used only as a monitor. Being static, it is shared by every instance of
	 * this activity.
	 */
	private static final byte[] lock = new byte[0];
	private ImageButton btn_qc;
	private ImageButton btn_location;
	private ImageButton btn_cart;
	private Animation mAnimation;
	VPullListView followsList;
	CHFindTripleColumnAdapter adapter;
	private BannerWithMenuView bannerLayout;
	protected String myStoreNodeId = "0";
	protected String otherNodeId = "0";
	/**
	 * Paging cursor sent as the "nodeId" query parameter by loadData. It starts at "0" and is
	 * replaced by the nodeId from each product response.
	 */
	protected String nodeId = "0";
	TextView siftTextView;
	String storeName;
	public static boolean needUpdate = false;
	private boolean isLogin;

	protected List<ProductVO> feeds;
	protected List<SellerShopInfo> shops;

	/**
	 * Created during construction on the main thread, so its messages are handled there.
	 * FROM_CACHE loads the cached feed only if it has items, but refreshes the list either way.
	 * TITLE_FROM_CACHE shows the cached store name.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FROM_CACHE:
				if (adapter != null) {
					if (feeds != null && !feeds.isEmpty()) {
						adapter.setDatas(feeds);
						adapter.notifyDataSetChanged();
					}
				}
				followsList.refresh();
				break;
			case TITLE_FROM_CACHE:
				siftTextView.setText(storeName);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Does nothing until onResume has set isLogin. On success it stores the shop list and display
	 * name, updates the title, and caches the whole response under STORE_INFO_CACHE. Failures are
	 * ignored, so the title keeps its last value.
	 */
	private void getShopInformation() {
		if (isLogin) {
			ApiUrl apiUrl = ApiUrl.URL_SHOP_INFORMATION;
			RequestParams params = new RequestParams();
			NetworkManager.getInstance(this).sendRequest(apiUrl,
					new ResponseCallback() {
						@Override
						public void onRequestSucess(ResponseMessage message) {
							ResultMap map = message.getResultMap();
							if (map != null) {
								shops = map.getSellerStoreInfoList();
								storeName = map.getStoreNameDisplayed();
								siftTextView.setText(storeName);
								String infoStr = ParserManager.getInstance()
										.ObjectToJson(message);
								CacheManager.getInstance(TBHomeExActivity.this)
										.saveUserData(STORE_INFO_CACHE, infoStr);
							}
						}

						@Override
						public void onRequestFiled(String errorMessage) {

						}

					}, params);
		}

	}

	/**
	 * Starts the app-wide requests and loads the cache. Any error log the cache check reports is
	 * handed to uploadErrorLog.
	 */
	private void initApp() {
		RequestManager manager = RequestManager.getInstance(this);
		manager.requestLogisticsEnable();
		manager.checkUpdate(true);
		manager.requestCartList();
		CacheManager.getInstance(this).loadCache(new ErrorLogListener() {
			@Override
			public void onCacheCheckErrorFinish(String filePath,
					String errorInfo) {
				uploadErrorLog(filePath, errorInfo);
			}
		});
	}

	/**
	 * Fetches the first product page, since no nodeId parameter is sent. The refresh indicator is
	 * closed before the result is checked, on success or failure. An empty or missing product list
	 * leaves the adapter, cursor and cache unchanged.
	 */
	private void initData() {
		ApiUrl apiUrl = ApiUrl.URL_FIND_PRODUCT;
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(this).sendRequest(apiUrl,
				new ResponseCallback() {
					@Override
					public void onRequestSucess(ResponseMessage message) {
						followsList.onRefreshComplete();
						if (message.getResultMap() != null) {
							List<ProductVO> productVOs = message.getResultMap()
									.getProducts();
							if (productVOs != null && !productVOs.isEmpty()) {
								adapter.setDatas(productVOs);
								adapter.notifyDataSetChanged();
								nodeId = message.getResultMap().getNodeId();
								String feedStr = ParserManager.getInstance()
										.ObjectToJson(message);
								CacheManager.getInstance(TBHomeExActivity.this)
										.saveUserData(DISCOVERY_CACHE, feedStr);
							}
						}
					}

					@Override
					public void onRequestFiled(String errorMessage) {
						followsList.onRefreshComplete();
					}

				}, params);
	}

	/**
	 * Must run before the other setup steps, because the handler and callbacks use the views and
	 * adapter it assigns. The banner is inflated without a parent and added as a non-selectable
	 * header before the adapter is set.
	 */
	private void initViews() {
		siftTextView = (TextView) this.findViewById(R.id.titlebar_title_text);
		siftTextView.setText("慧尚");

		btn_qc = (ImageButton) findViewById(R.id.btn_qc);
		btn_location = (ImageButton) findViewById(R.id.btn_location);
		btn_cart = (ImageButton) findViewById(R.id.btn_cart);

		btn_qc.setOnClickListener(this);
		btn_location.setOnClickListener(this);
		btn_cart.setOnClickListener(this);

		// 动画
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_home_anim);

		followsList = (VPullListView) this.findViewById(R.id.com_pull_listview);
		followsList.setOnRefreshListener(this);
		followsList.setOnSorllListener(this);
		adapter = new CHFindTripleColumnAdapter(this);

		bannerLayout = (BannerWithMenuView) LayoutInflater.from(this).inflate(
				R.layout.layout_ad_menu_banner_view, null);
		followsList.addHeaderView(bannerLayout, null, false);
		followsList.setAdapter(adapter);
	}

	/**
	 * Parses the cached product JSON into feeds. The listener posts FROM_CACHE even when nothing
	 * could be parsed, so the list is still refreshed.
	 */
	private void loadFromCache() {
		CacheManager.getInstance(this).loadUserCache(DISCOVERY_CACHE,
				new StringCacheListener() {
					@Override
					public void onCacheStringFinish(String key, String data) {
						ResponseMessage message = ParserManager.getInstance()
								.jsonToObject(data, ResponseMessage.class);
						if (message != null && message.getResultMap() != null)
							feeds = message.getResultMap().getProducts();
						mHandler.sendEmptyMessage(FROM_CACHE);
					}
				});
	}

	/**
	 * Fills shops and storeName from the cached store response. TITLE_FROM_CACHE is posted only
	 * when the cached response has a result map.
	 */
	private void loadStoreInfoFromCache() {
		CacheManager.getInstance(this).loadUserCache(STORE_INFO_CACHE,
				new StringCacheListener() {
					@Override
					public void onCacheStringFinish(String key, String data) {
						ResponseMessage message = ParserManager.getInstance()
								.jsonToObject(data, ResponseMessage.class);
						if (message != null && message.getResultMap() != null) {
							shops = message.getResultMap()
									.getSellerStoreInfoList();
							storeName = message.getResultMap()
									.getStoreNameDisplayed();
							mHandler.sendEmptyMessage(TITLE_FROM_CACHE);

						}

					}
				});
	}

	@Override
	public void OnGoTop(boolean isTop) {

	}

	/**
	 * Hides the cart button while the list scrolls. When scrolling stops, the button is shown
	 * again and replays the cart animation.
	 */
	@Override
	public void onScrolling(boolean isScroll) {
		if (!isScroll) {
			btn_cart.setVisibility(View.VISIBLE);
			btn_cart.startAnimation(mAnimation);
		} else {
			btn_cart.setVisibility(View.GONE);
		}
	}

	/**
	 * Pull-to-refresh reloads the first product page, the shop info when logged in, and the
	 * banner.
	 */
	@Override
	public void onRefresh() {
		initData();
		getShopInformation();
		if (bannerLayout != null) {
			bannerLayout.load();
		}

	}

	/**
	 * Loads the next page from nodeId and appends it to the adapter. The cursor is updated before
	 * the emptiness check, so an empty page still moves it. onLoadMoreComplete receives true when
	 * there is no result map or the page is empty, and false when items were added or the request
	 * failed.
	 */
	public void loadData() {
		RequestParams params = new RequestParams();
		ApiUrl apiUrl = ApiUrl.URL_FIND_PRODUCT;
		params.addQueryStringParameter("nodeId", nodeId);
		NetworkManager.getInstance(this).sendRequest(apiUrl,
				new ResponseCallback() {
					@Override
					public void onRequestSucess(ResponseMessage message) {
						if (message.getResultMap() == null) {
							followsList.onLoadMoreComplete(true);
						} else {
							List<ProductVO> datas = message.getResultMap()
									.getProducts();
							nodeId = message.getResultMap().getNodeId();
							if (datas == null || datas.isEmpty()) {

								followsList.onLoadMoreComplete(true);
							} else {
								adapter.addDatas(datas);
								adapter.notifyDataSetChanged();
								followsList.onLoadMoreComplete(false);
							}
						}
					}

					@Override
					public void onRequestFiled(String errorMessage) {
						followsList.onLoadMoreComplete(false);
					}
				}, params);

	}

	@Override
	public void onLoadMore() {
		loadData();
	}

	/**
	 * Steps run in this order: views, app requests, cached feed, then the first network page. The
	 * network result therefore overwrites the cached one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_home);
		initViews();
		initApp();
		loadFromCache();
		initData();
	}

	/**
	 * The static lock serialises click handling across all instances of this activity.
	 */
	@Override
	public void onClick(View view) {
		synchronized (lock) {
			switch (view.getId()) {
			case R.id.btn_qc:
				turnToNextActivity(CaptureActivity.class);
				break;
			case R.id.btn_location:
				// Passes the shops list and storeName to the map screen. Either can still be null
				// if no shop info has been loaded yet.
				Intent intent = new Intent();
				intent.setClass(TBHomeExActivity.this, MapActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("shops", (Serializable) shops);
				bundle.putString("storeName", storeName);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			// An empty user id is treated as logged out. The activity records a "登录" analytics
			// event, opens the login screen with a slide-in transition, and releases itself
			// through the exit receiver. Otherwise it opens the cart.
			case R.id.btn_cart:
				if (TextUtils.isEmpty(LoginManager.getInstance(this)
						.getUserVO().getId())) {
					MobclickAgent.onEvent(this, "登录");
					startActivity(new Intent(TBHomeExActivity.this,
							LoginActivity.class));
					overridePendingTransition(R.anim.push_left_in, 0);
					CHActivityExitReceiver.releaseActivity(this);
				} else {
					turnToNextActivity(CHCartActivity.class);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Forwards the result to the share SDK selected by the current share mode. Mode 1 routes to
	 * the Sina SSO handler and mode 0 to the QQ handler. Any other mode forwards nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		ShareManager shareManager = ShareManager.getInstance(this);
		int mode = shareManager.getCurrentMode();
		if (mode == 1) {
			SsoHandler sinaSsoHandler = shareManager.configSina(this,
					ShareConstants.APP_ID_WB, "http://www.shop.example");
			if (sinaSsoHandler != null) {
				sinaSsoHandler.authorizeCallBack(requestCode, resultCode,
						intent);
			}
		} else if (mode == 0) {
			shareManager.configQQ(ShareConstants.APP_ID_QQ,
					this).onActivityResult(requestCode, resultCode, intent);
		}
		// Resetting the mode to -1 stops a later, unrelated result from being sent to an old share
		// session.
		shareManager.setCurrentMode(-1);

	}

	/**
	 * Recomputes the login state on each resume. Logged-out users get the default title. Logged-in
	 * users first see the cached store name, which the network shop info then updates.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (TextUtils.isEmpty(LoginManager.getInstance(this).getUserVO()
				.getId())) {
			isLogin = false;
			siftTextView.setText("慧尚");
		} else {
			isLogin = true;
			loadStoreInfoFromCache();
			getShopInformation();
		}
		// The inherited isReLogin flag triggers one reload of the first page and is then cleared,
		// so the reload does not repeat on later resumes.
		if (isReLogin) {
			initData();
			isReLogin = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the banner's own activity when the screen is destroyed.
		if (bannerLayout != null) {
			bannerLayout.stop();
		}
	}

	/**
	 * Skips blank reports and posts the device model, SDK version and error text. The log file is
	 * deleted only when the server answers with result code 1. On failure or any other code the
	 * file is kept, so the next cache check can report it again.
	 */
	final void uploadErrorLog(final String fileName, String errorInfo) {
		if (errorInfo == null || TextUtils.isEmpty(errorInfo)) {
			return;
		}
		DeviceInfo info = Utils.getDeviceInfo(this);

		RequestParams params = new RequestParams();
		params.addBodyParameter("phoneModel", info.model);
		params.addBodyParameter("systemVersion", info.sdkVersion + "");
		params.addBodyParameter("errorInfo", errorInfo);

		NetworkManager.getInstance(this).sendRequest(
				ApiUrl.URL_SAVE_ERROR, new ResponseCallback() {

					@Override
					public void onRequestSucess(ResponseMessage message) {
						if (null != message
								&& message.getResultCode() == 1) {
							try {
								File file = new File(fileName);
								file.delete();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onRequestFiled(String errorMessage) {

					}

				}, params);
	}

}
