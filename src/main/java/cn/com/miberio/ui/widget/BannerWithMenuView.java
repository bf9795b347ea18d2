/*
 * Shows a banner area above a horizontal menu whose items come from the product bar request, with
 * a cached copy of the last good reply as a fallback. load starts the banner and sends the
 * request. A reply with result code 1 and at least one item replaces feeds, is saved under
 * AD_BAR_CACHE and refreshes the adapter. A failed request reads the cache instead, and that
 * callback parses it and posts FROM_CACHE to mHandler to refresh the adapter. Tapping a menu item
 * opens ActiveProductActivity with the matching entry of feeds.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.com.miberio.R;
import cn.com.miberio.cache.CacheManager;
import cn.com.miberio.cache.StringCacheListener;
import cn.com.miberio.json.ParserManager;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.ui.activity.ActiveProductActivity;
import cn.com.miberio.ui.adapter.GalleryAdapter;
import cn.com.miberio.ui.component.BannerLayout;
import cn.com.miberio.ui.component.HorizontalListView;
import cn.com.miberio.ui.entity.HomeBarInfo;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class BannerWithMenuView extends RelativeLayout {
	/**
	 * Cache key shared by the save in load and the read in loadFromCache; both must use the same
	 * string.
	 */
	private final String AD_BAR_CACHE = "home_ad_bar";
	private final int FROM_CACHE = 1;
	
	Context context;
	private View view;
	private BannerLayout banners_layout;
	private HorizontalListView layout_menu;
	
	GalleryAdapter adapter;
	protected List<HomeBarInfo> feeds;

	public BannerWithMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public BannerWithMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public BannerWithMenuView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init(){
		initLayout();
	}
	
	private void initLayout() {
		// Inflated without a parent, so the layout params passed to addView below decide its size.
		view = LayoutInflater.from(context).inflate(R.layout.layout_ad_menu_banner, null);
		
		int width = DisplayUtil.getMeSureWidth();
		//计算菜单高度
				int h = width * 500 / 1080;
				// Total height is the width scaled by 500/1080 plus a quarter of the width; e.g. a
				// width of 1080 gives 500 + 270 = 770, with integer division dropping any
				// fraction.
				int hc = width/4;
				int height = h + hc;
				
				LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
				addView(view,params);
		
		banners_layout = (BannerLayout)view.findViewById(R.id.banners_layout);
		layout_menu = (HorizontalListView)view.findViewById(R.id.layout_menu);
		adapter = new GalleryAdapter(context);
		layout_menu.setAdapter(adapter);
		layout_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both load paths fill the adapter from feeds, so position indexes feeds directly;
				// a tap before any data has arrived is ignored.
				if(feeds==null || feeds.isEmpty()) return;
				Intent intent = new Intent(context,ActiveProductActivity.class);
				Bundle args = new Bundle();
				args.putSerializable("item", feeds.get(position));
				intent.putExtras(args);
				context.startActivity(intent);
			}
		});
	}
	
	final void loadFromCache(){
		CacheManager.getInstance(context).loadUserCache(AD_BAR_CACHE, new StringCacheListener(){

			@Override
			public void onCacheStringFinish(String key, String jsonString) {
				ResponseMessage message = ParserManager.getInstance().jsonToObject(jsonString, ResponseMessage.class);
				// Unparseable or empty cache content leaves feeds and the adapter untouched.
				if(message==null || message.getResultMap()==null) return;
				feeds = message.getResultMap().getItems();				
				// The adapter is refreshed through mHandler rather than here, so the update runs
				// on the thread that mHandler is bound to.
				mHandler.sendEmptyMessage(FROM_CACHE);
			}
			
		});
	}
	
	public void load(){
		banners_layout.load();
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(context).sendRequest(ApiUrl.URL_PRODUCT_BAR,
				new ResponseCallback() {
					
					@Override
					public void onRequestSucess(ResponseMessage entity) {
						ResultMap map = entity.getResultMap();
						// A reply without result code 1, or with no items, is dropped without
						// touching feeds or the cache, and unlike a failed request it does not
						// fall back to the cache.
						if(map==null || entity.getResultCode()!=1) return;
						List<HomeBarInfo> items = map.getItems();
						if(items==null || items.isEmpty()) return;
						feeds = items;
						// The whole response is cached, not just the items, because loadFromCache
						// parses it back as a ResponseMessage.
						String jsonString = ParserManager.getInstance().ObjectToJson(entity);
						CacheManager.getInstance(context).saveUserData(AD_BAR_CACHE, jsonString);
						adapter.setDatas(feeds);
						adapter.notifyDataSetChanged();
					}
					
					@Override
					public void onRequestFiled(String string) {
						// Any request failure shows the last saved menu instead, if one exists.
						loadFromCache();
					}
				}, params);
	}
	
	public void stop(){
		banners_layout.stop();
	}
	/**
	 * Created with no Looper, so it is bound to the thread that constructs this view; only
	 * FROM_CACHE is acted on.
	 */
	Handler mHandler = new Handler(){

		

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FROM_CACHE:
				adapter.setDatas(feeds);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
		
	};
	
}
