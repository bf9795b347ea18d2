/*
 * A header layout that inflates a row and sizes it to a third of a measured width. It fills its
 * text view with an amount fetched from ApiUrl.URL_SELLER_INCOMING. The request is sent once when
 * any constructor runs and again on each call to refresh. Each response either updates the text or
 * is ignored, so whichever successful response arrives last sets the text.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;

import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;

/**
 * 钱包的头部布局
 */
public class FundHeadView extends RelativeLayout {
	private View view;
	private ImageView iv_details;
	private Context context;

	public FundHeadView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public FundHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public FundHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// The layout must come first, because the response handler writes to the text view found
		// in initLayout.
		initLayout();
		loadData();
	}

	private void initLayout() {
		view = LayoutInflater.from(context).inflate(R.layout.layout_fund_header, null);
		int width = DisplayUtil.getMeSureWidth();
		// The height is DisplayUtil.getMeSureWidth() divided by 3 in integer math; for example,
		// 1080 gives 360.
		ViewGroup.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 3);
		addView(view, params);
		iv_details = (ImageView) view.findViewById(R.id.iv_details);
		tv_incoming = (TextView) view.findViewById(R.id.tv_incoming);
	}


	TextView tv_incoming;

	private void loadData() {
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(context).sendRequest(ApiUrl.URL_SELLER_INCOMING, new ResponseCallback() {

			@Override
			public void onRequestSucess(ResponseMessage responseMessage) {
				// The text changes only when the result map is non-null and the result code is 1.
				// Otherwise, and on request failure, it keeps its previous value.
				ResultMap resultmap = responseMessage.getResultMap();
				if (resultmap == null) {
					return;
				}

				if (responseMessage.getResultCode() == 1) {
					double value = resultmap.getIncoming();
					// Always shows two decimals; for example, 1234.5 is shown as 1234.50.
					DecimalFormat format = new DecimalFormat("0.00");
					tv_incoming.setText(format.format(value));
				}
			}

			@Override
			public void onRequestFiled(String errorMessage) {

			}

		}, params);
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		loadData();
	}
}
