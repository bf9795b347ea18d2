/*
 * Shows a full-width square image carousel for one product, filled from the product details
 * endpoint. load stores the product id, requests the details and passes the image list to
 * setBannersData. That method sizes this frame and its ViewFlow to the measured width and attaches
 * an adapter. When there are no images or the request fails, it shrinks both to one pixel square
 * and hides the frame. Automatic paging is switched off, and the indicator is attached only when
 * there is more than one image.
 */
package cn.com.miberio.ui.component;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.ui.adapter.ProductDetailsBannerAdapter;
import cn.com.miberio.ui.entity.ProductImgVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.widget.CircleFlowIndicator;
import cn.com.miberio.ui.widget.ViewFlow;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class ProductBannerLayout extends FrameLayout {

	public static final long timeSpan = 5 * 1000;

	private ViewFlow bannersViewFlow;
	private CircleFlowIndicator indic;
	private ProductDetailsBannerAdapter adapter;
	private String productId;
	private Context context;

	public ProductBannerLayout(Context context) {
		super(context);
		this.context = context;
	}

	public ProductBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		// Starts at 1×1 so the banner takes no visible space until images arrive; LinearLayout
		// params are used because the parent is treated as a LinearLayout throughout.
		setLayoutParams(new LinearLayout.LayoutParams(1, 1));
		bannersViewFlow = (ViewFlow) findViewById(R.id.banners_viewflow);
		bannersViewFlow.setAuto(false);
		bannersViewFlow.setLayoutParams(new LayoutParams(1, 1));
		indic = (CircleFlowIndicator) findViewById(R.id.banners_viewflowindic);
	}

	final void setBannersData(List<ProductImgVO> products) {
		if (products != null && !products.isEmpty()) {
			ProductImgVO info = products.get(0);
			// Height also uses the width, so a measured width of 1080 gives a 1080×1080 square for
			// both this frame and the ViewFlow.
			int width = DisplayUtil.getMeSureWidth();
			setLayoutParams(new LinearLayout.LayoutParams(width, width));
			bannersViewFlow.setLayoutParams(new LayoutParams(width, width));
			setVisibility(View.VISIBLE);
			adapter = new ProductDetailsBannerAdapter(context, products,
					productId);
			bannersViewFlow.setAdapter(adapter);
			// The side buffer equals the image count, e.g. 4 for four images.
			bannersViewFlow.setmSideBuffer(products.size());
			// With a single image no indicator is attached and the timer is left as set in
			// initViews.
			if (products.size() > 1) {
				bannersViewFlow.setFlowIndicator(indic);
				bannersViewFlow.stopAutoFlowTimer();
			}
		} else {
			setLayoutParams(new LinearLayout.LayoutParams(1, 1));
			bannersViewFlow.setLayoutParams(new LayoutParams(1, 1));
			setVisibility(View.GONE);
		}
	}

	public void setLayout(int width, int height) {
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	public void load(String productId) {
		// Stored before the request so setBannersData can pass it to the adapter; calling load
		// again replaces it and refetches.
		this.productId = productId;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("productId", productId);
		NetworkManager.getInstance(context).sendRequest(
				ApiUrl.URL_PRODUCT_DETAILS, new ResponseCallback() {

					@Override
					public void onRequestSucess(ResponseMessage responseMessage) {
						// A null result map and a failed request both go through the empty branch
						// of setBannersData, hiding the banner.
						if (responseMessage.getResultMap() == null) {
							setBannersData(null);
						} else {
							// 组装数据
							List<ProductImgVO> list = responseMessage.getResultMap()
									.getProductImgList();
							setBannersData(list);
						}

					}

					@Override
					public void onRequestFiled(String responseInfo) {
						setBannersData(null);
					}
				}, params);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The null check lets this run before inflation, when there is no ViewFlow to forward to.
		if (bannersViewFlow != null) {
			bannersViewFlow.onConfigurationChanged(newConfig);
		}
	}

	public void stop() {
		// Calling stop before inflation does nothing.
		if (bannersViewFlow != null) {
			bannersViewFlow.stopAutoFlowTimer();
		}
	}
}
