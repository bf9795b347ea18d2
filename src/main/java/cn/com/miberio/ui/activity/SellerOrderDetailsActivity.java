/*
 * Shows one seller order passed from the order list: product text, prices, totals, a status label,
 * the order id and the receiver. initiews must run before dealData, which fills these views from
 * the SellerOrderVO in the intent and then always calls loadData. loadData fetches the delivery
 * address by its id and, on success, overwrites the receiver fields. Both requests show a spinner,
 * added to sub_layout and removed in each callback. The title bar's right button deletes the order
 * and returns result 1001, and the bottom send button opens CHSelectPayWayActivity with the order.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.entity.AddressVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.SellerOrderVO;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.ui.widget.wheel.CHWheelBaseActivity;

import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class SellerOrderDetailsActivity extends CHWheelBaseActivity implements
		OnClickListener {

	private TitleBar product_titlebar;
	
	private RelativeLayout relativeLayout;
	/**
	 * One spinner is created lazily in showProgress and reused: it is added to relativeLayout
	 * while a request runs and removed when the request ends.
	 */
	private ProgressBar pb;
	private RelativeLayout layout_toolbar;//底部工具条
	private TextView tv_desc;//产品描述
	private TextView tv_params;//产品参数
	private TextView tv_oriPrice;//原始价格
	private TextView tv_curPrice;//现价
	private TextView tv_num;//产品数量
	private TextView tv_total_price;//总价
	private TextView tv_total;//实付
	private TextView tv_time;//行订时间
	private TextView tv_status;//订单状态
	private TextView tv_orderId;//订单号
	private ImageView iv_img ;// 商品图片
	
	private Button btn_paynow;//发货
	/**
	 * Set only from the "data" extra; loadData, deleteData and the send button all read it.
	 */
	private SellerOrderVO orderVO;
	
	TextView  txt_to;//收货人
	TextView  txt_phone;//号码
	TextView  txt_address;//地址
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_order_details);
		initiews();
		dealData();
	}

	/**
	 * 处理来自订单列表的数据
	 */
	private void dealData(){
		Bundle b = getIntent().getExtras();
		if(b !=null && b.containsKey("data")){
			orderVO = (SellerOrderVO) b.get("data");
			tv_desc.setText(orderVO.getProductDesc());//描述
			tv_oriPrice.setText("￥ "+orderVO.getProductOriPrice());//原价
			// setFlags replaces every paint flag, so anti-aliasing is passed again along with the
			// strike-through on the original price.
			tv_oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			tv_curPrice.setText("￥ "+orderVO.getProductCurPrice());//现价
			//尾部
			tv_num.setText("x"+orderVO.getProductOrderCount());//数量
			// Multiplication runs before string concatenation, so the number after the sign is
			// count times current price; for example, count 3 at price 20 shows a total of 60.
			tv_total_price.setText("￥ "+ orderVO.getProductOrderCount() * orderVO.getProductCurPrice());//总价
			tv_total.setText("￥ "+orderVO.getProductOrderCount() * orderVO.getProductCurPrice());//实付
			tv_time.setText(orderVO.getGmtCreate());//行订时间
			iv_img = (ImageView) findViewById(R.id.iv_img);// 商品图片
			// A trade status of 0 falls back to the order-status labels. For example, trade 0 with
			// order 1 shows orderStatus entry 1, while trade 2 shows tradeStatus entry 2.
			if(orderVO.getTradeStatus() == 0){
			 tv_status.setText(orderStatus.get(orderVO.getOrderStatus()));//交易状态
			}else{
				tv_status.setText(tradeStatus.get(orderVO.getTradeStatus()));//交易状态
			}
			// Order status 2 hides the title bar's right button, which onClick routes to
			// deleteData.
			if(orderVO.getOrderStatus() == 2){
				product_titlebar.getRightButton().setVisibility(View.GONE);
			}
			tv_orderId.setText(orderVO.getOrderId());//订单号
			if(orderVO.getTradeStatus() != 0){
				layout_toolbar.setVisibility(View.GONE);
			}
			String url = orderVO.getProductMainImg();
			if(!TextUtils.isEmpty(url)){
	        	NetworkManager.getInstance(this).displayImageDefault(iv_img,url);
	        }else{
	        	iv_img.setImageResource(R.drawable.loading_bg);//未加载成功图片
	        }
			txt_to .setText(orderVO.getReceiverName());
			txt_phone.setText(orderVO.getPhoneNum());
			txt_address.setText(orderVO.getAddrDesc());
		}
		// Runs even when no "data" extra was present.
		loadData();
	}

	/** 删除订单 */
	private void deleteData(){
		showProgress();
		RequestParams p  =new RequestParams();
		p.addBodyParameter("orderId", orderVO.getOrderId());
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_ORDER_DELETE,
				new ResponseCallback() {
					@Override
					public void onRequestFiled(String error) {
               			hideProgress();
					}
					@Override
					public void onRequestSucess(ResponseMessage message) {
						hideProgress();
						// Result 1001 tells the caller the deletion succeeded. Any other code
						// closes the spinner and leaves the screen open with no message.
						if(message.getResultCode() == 1){
							Intent data = new Intent();
							setResult(1001, data); 
							finish();
						}
					}
				}, p);
	}
	
	final void hideProgress(){
		if(pb != null){
   			// Removing a view that is not a child of relativeLayout does nothing, so this is
   			// harmless when the spinner was never shown.
   			relativeLayout.removeView(pb);
		}
	}

	private void initiews() {
		product_titlebar = (TitleBar) findViewById(R.id.TitleBars);
		product_titlebar.setWidgetClick(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.sub_layout);
		layout_toolbar = (RelativeLayout) findViewById(R.id.bottom_bar);
		layout_toolbar.setVisibility(View.GONE);
		
		txt_to = (TextView) findViewById(R.id.txt_to);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_address= (TextView) findViewById(R.id.txt_address);
	
		
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_params = (TextView) findViewById(R.id.tv_params);
		tv_oriPrice = (TextView) findViewById(R.id.tv_oriPrice);
		tv_curPrice = (TextView) findViewById(R.id.tv_curPrice);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_status= (TextView) findViewById(R.id.tv_status);
		tv_orderId= (TextView) findViewById(R.id.tv_orderId);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		btn_paynow = (Button) findViewById(R.id.btn_send);
		btn_paynow.setOnClickListener(this);
		
		
	}
	
	/**
	 *  从服务器 获取收货地址信息
	 */
	private void loadData(){
		showProgress();
		RequestParams para=new RequestParams();
		// Prefixing "" turns the numeric address id into a string for the query parameter.
		para.addQueryStringParameter("addrId",""+ orderVO.getDeliverAddrId());
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_PRODUCT_GET_DELIVERY_ADDRESS,
				new ResponseCallback() {

					@Override
					public void onRequestFiled(String error) {
						hideProgress();
					}

					@Override
					public void onRequestSucess(ResponseMessage message) {
						hideProgress();
						// The address is applied only when the result map exists and the code is
						// 1; otherwise the receiver fields keep the values from dealData.
						if(message.getResultMap() != null && message.getResultCode() ==  1 ){
							AddressVO  address = message.getResultMap().getAddress();
							if(address !=  null ){
								txt_to.setText(address.getReceiverName());
								txt_phone.setText(address.getPhoneNum());
								// The province, city, district and detail parts are joined with no
								// separators.
								txt_address.setText(address.getProvinceName()+address.getCityName()+address.getDistrictName()+address.getDetailAddr());
							}
						}
					}

				}, para);
			}
	
	private void showProgress() {
		if(pb == null){
			pb = new ProgressBar(this);
		}
		// The indeterminate drawable is set again on every call, including when the spinner is
		// reused.
		pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.big_progressbar));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Removing first also keeps addView from throwing when the spinner is still attached from
		// an earlier request that has not ended.
		relativeLayout.removeView(pb);//每次显示只显示一个progressbar 多了移掉
		pb.setFocusable(true);
		relativeLayout.addView(pb,params);
	}
	
	/**
	 * Static lookup tables from status codes to labels, filled once in the static block and shared
	 * by all instances; a code that is not listed gets a null label from get.
	 */
	private static final Map<Integer,String>  orderStatus = new HashMap<Integer, String>();
	private static final Map<Integer,String>  tradeStatus = new HashMap<Integer, String>();
	
	static{
		orderStatus.put(0, "订单未付款");
		orderStatus.put(1, "订单已过期");
		orderStatus.put(2, "订单已删除");
		
		tradeStatus.put(1, "已付款");
		tradeStatus.put(2, "已发货");
		tradeStatus.put(3, "已收货");
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			Bundle bd = new Bundle();
			// The order goes to the next screen as a Serializable under the key "order".
			bd.putSerializable("order", orderVO);
			turnToNextActivity(CHSelectPayWayActivity.class,bd);
			break;
		case R.id.titlebar_leftbutton://返回
			onBackPressed();
			break;
		case R.id.titlebar_rightbutton://删除
		 deleteData();
		 break;
		}
	}
}
