/*
 * Shows one order's details, loaded in one of two modes chosen by the intent extras. With a "data"
 * extra, an OrderVO is rendered at once and only its delivery address is fetched by addrId. With
 * "orderId" and "type" extras, an OrderDetail is fetched from the server and the same views are
 * filled, again on each resume. The title bar's right button and the bottom pay button go through
 * clickRightButton and clickSubmit. These pick delete, logistics view, payment, shipping entry or
 * receipt confirmation from the trade status and, for an OrderDetail, from the logged-in user's
 * status and id. One progress bar is shared by every request; initiews must run before dealData
 * because dealData writes into the views it finds.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.entity.AddressVO;
import cn.com.miberio.ui.entity.OrderDetail;
import cn.com.miberio.ui.entity.OrderVO;
import cn.com.miberio.ui.entity.ProductVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.SellerOrderVO;
import cn.com.miberio.ui.entity.UserVO;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.ui.widget.wheel.CHWheelBaseActivity;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class CHOrderDetailsActivity extends CHWheelBaseActivity implements View.OnClickListener{
	private TitleBar product_titlebar;
	private RelativeLayout relativeLayout;
	RelativeLayout  layout_toolbar;
	private Button btn_paynow;
	TextView txt_to, txt_phone, txt_address, tv_desc, tv_oriPrice,
			tv_curPrice, tv_num,tv_total_price,tv_total, tv_time, tv_status,tv_orderId;
	ImageView iv_img;
	private TextView tv_params;
	
	/**
	 * Set only in the orderId/type mode; onResume refetches the details whenever it is non-null.
	 */
	private String orderId ;
	private String type ;
	
	/**
	 * Status labels keyed by numeric code: orderStatus is read when the trade status is 0,
	 * tradeStatus otherwise. A code missing from a map makes get return null, and that null is
	 * passed to setText.
	 */
	final static Map<Integer, String> orderStatus = new HashMap<Integer, String>();
	final static Map<Integer, String> tradeStatus = new HashMap<Integer, String>();
	static {
		orderStatus.put(0, "订单未付款");
		orderStatus.put(1, "订单已过期");
		orderStatus.put(2, "订单已删除");

		tradeStatus.put(1, "等待卖家发货");
		tradeStatus.put(2, "卖家已发货");
		tradeStatus.put(3, "已收货");
	}
	/**
	 * Filled only from the "data" extra. orderDetail is filled only by the orderDetails response.
	 * Each click handler checks the two in separate blocks, so an intent carrying both sets of
	 * extras would run both actions.
	 */
	private OrderVO orderVO;

	private ProgressBar pb;
	protected OrderDetail orderDetail;
	
	
	/**
	 * For an OrderVO, trade status 0 deletes the order, 2 and 3 open logistics, and 1 does
	 * nothing. An OrderDetail goes through the seller branch or the buyer branch described below.
	 */
	private void clickRightButton() {
		if(orderVO!=null){
			if(orderVO.getTradeStatus()!=1){
				if (orderVO.getTradeStatus() == 0) {
					// 删除订单
					deleteData(orderVO.getOrderId());
				} else if ((orderVO.getTradeStatus() == 2)) {
					// 查看物流
					turn2Logistics(orderVO.getOrderId());
				} else if (orderVO.getTradeStatus() == 3) {
					// 查看物流
					turn2Logistics(orderVO.getOrderId());
				}
			}
		}
		
		if(orderDetail!=null){
				UserVO userVo = LoginManager.getInstance(CHOrderDetailsActivity.this).getUserVO();
				if(userVo!=null){
					// Seller branch: the user status is neither "1" nor "3" and the user's id
					// equals the product's factory id. Inside it only status "2" acts, and it
					// opens logistics for trade status 2 or 3. getId() must be non-null here or
					// equals throws.
					if(!"1".equals(userVo.getUserStatus()) &&  !"3".equals(userVo.getUserStatus())
							&& userVo.getId().equals(orderDetail.getProductFactoryId())){
						if ("2".equals(userVo.getUserStatus()) && orderDetail.getTradeStatus()!= 1) {
							// 查看物流
							if(orderDetail.getTradeStatus()==2){
								// 卖家买家都是查看物流
								turn2Logistics(orderDetail.getOrderId());
							}else if(orderDetail.getTradeStatus()==3){
								// 买家卖家都是查看物流
								turn2Logistics(orderDetail.getOrderId());
							}
						} 
					}else{//等同于买家订单
						if (orderDetail.getTradeStatus() == 0) {
							// 删除订单
							deleteData(orderDetail.getOrderId());
						} else if ((orderDetail.getTradeStatus()== 2)) {
							// 查看物流
							turn2Logistics(orderDetail.getOrderId());
						} else if (orderDetail.getTradeStatus() == 3) {
							// 查看物流
							turn2Logistics(orderDetail.getOrderId());
						}
					}
				}
		}
	}
	
	/**
	 * Handles the bottom button. An unpaid OrderVO is passed whole under "order" to the pay
	 * screen. An OrderDetail is routed by the same seller/buyer test as clickRightButton.
	 */
	private void clickSubmit() {
		if(orderVO!=null){
			if (orderVO.getTradeStatus() == 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("order", orderVO);
				// 立即支付
				turnToNextActivity(CHSelectPayWayActivity.class, bundle);
			}
		}
		
		if(orderDetail!=null){
			UserVO userVo = LoginManager.getInstance(CHOrderDetailsActivity.this).getUserVO();
			if(userVo!=null){
				if(!"1".equals(userVo.getUserStatus()) &&  !"3".equals(userVo.getUserStatus())
						&& userVo.getId().equals(orderDetail.getProductFactoryId())){
					if("2".equals(userVo.getUserStatus())){
						// A seller at trade status 1 opens the shipping entry screen; statuses 2
						// and 3 take no action.
						if (orderDetail.getTradeStatus() == 1) {
							turnToLogisticsEditActivity(orderDetail.getOrderId());
						} else if (orderDetail.getTradeStatus() == 2) {
							// 等待买家确认收货
						} else if (orderDetail.getTradeStatus() == 3) {
							// 卖家无效
						}
					}
				}else{//等同于买家订单
					// The buyer payment path sends no full order. It builds a ProductVO holding
					// only the description and adds "num" and "payId" as separate extras.
					if (orderDetail.getTradeStatus() == 0) {
						ProductVO presale = new ProductVO();
						presale.setProductDesc(orderDetail.getProductDesc());
						Bundle bundle = new Bundle();
						bundle.putSerializable("feed", presale);
						bundle.putInt("num", orderDetail.getProductOrderCount());
						bundle.putString("payId", orderDetail.getPayId());
						// 立即支付
						turnToNextActivity(CHSelectPayWayActivity.class, bundle);
					} 
					// Status 0 was handled above and matches neither inner case, so this only
					// confirms receipt when status is 2.
					if(orderDetail.getTradeStatus()!= 1){
						if(orderDetail.getTradeStatus()==2){
							// 确认收货
							confirmReceived(orderDetail.getOrderId());
						}else if(orderDetail.getTradeStatus()==3){
							// 买家卖家都是查看物流
						}
					}
				}
			}
		}
	}
	
	/**
	 * Asks for confirmation first. Only the confirm button posts orderId to the confirm URL, and
	 * the captured sDialog is closed from the network callback.
	 */
	private void confirmReceived(final String orderId){
		SweetAlertDialog dialog = new SweetAlertDialog(CHOrderDetailsActivity.this, SweetAlertDialog.WARNING_TYPE);
		dialog.setTitleText("亲，确认收货吗?").setContentText("")
				.setConfirmText("确认")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {// 取消
						sDialog.dismiss();
					}

				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(final SweetAlertDialog sDialog) {
						RequestParams params = new RequestParams();
						params.addBodyParameter("orderId",orderId);
						NetworkManager.getInstance(CHOrderDetailsActivity.this).sendRequest(ApiUrl.URL_ORDER_CONFIRM, new ResponseCallback() {
							
							@Override
							public void onRequestSucess(ResponseMessage message) {
								// On success the status and toolbar are updated locally without
								// refetching. On any other result code the dialog stays open; a
								// failed request closes it.
								if(message.getResultMap()!=null && message.getResultCode()==1){
									// Sets the same label that tradeStatus code 3 shows after a
									// reload, and hides the bottom bar with its pay button.
									tv_status.setText(tradeStatus.get(3));
									layout_toolbar.setVisibility(View.GONE);
									sDialog.dismiss();
								}
							}
							
							@Override
							public void onRequestFiled(String message) {
								sDialog.dismiss();
								Toast.makeText(CHOrderDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						}, params);
					}

				}).show();
	}


	/**
	 * Fills the views from the intent. The "data" branch needs initiews to have run, since it
	 * dereferences tv_desc, product_titlebar and layout_toolbar.
	 */
	private void dealData() {
		Bundle b = getIntent().getExtras();
		if (b != null && b.containsKey("data")) {
			orderVO = (OrderVO) b.get("data");
			tv_desc.setText(orderVO.getProductDesc());
			tv_oriPrice.setText("￥" + orderVO.getProductOriPrice());
			// Replaces the paint flags outright, so the original price is drawn struck through and
			// anti-aliased.
			tv_oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
					| Paint.ANTI_ALIAS_FLAG);
			tv_curPrice.setText("￥" + orderVO.getProductCurPriceChange());
			tv_num.setText("x" + orderVO.getProductOrderCount());
			// Multiplication binds tighter than string concatenation, so the total is computed
			// before it is appended. For example, count 3 at price 10 appends 3 × 10 = 30.
			tv_total_price.setText("￥"
					+ orderVO.getProductOrderCount()
					* orderVO.getProductCurPriceChange());
			tv_total.setText("￥" + orderVO.getProductOrderCount()
					* orderVO.getProductCurPriceChange());
			tv_time.setText(orderVO.getGmtCreate());
			
			// Looks up the same view id initiews already stored in this field.
			iv_img = (ImageView) findViewById(R.id.iv_img);
			if (orderVO.getTradeStatus() == 0) {
				tv_status.setText(orderStatus.get(orderVO.getOrderStatus()));
			} else {
				tv_status.setText(tradeStatus.get(orderVO.getTradeStatus()));
				// Trade status 2 relabels both buttons and status 3 relabels only the right
				// button. Status 1 keeps the default text.
				if (orderVO.getTradeStatus() == 1) {
				} else if (orderVO.getTradeStatus() == 2) {
					product_titlebar.getRightButton().setText("查看物流");
					btn_paynow.setText("确认收货");
				} else if (orderVO.getTradeStatus() == 3) {
					product_titlebar.getRightButton().setText("查看物流");
				}
			}
			// Orders with status 1 or 2 get no title bar action at all.
			if(orderVO.getOrderStatus()==2|| orderVO.getOrderStatus()==1){
				product_titlebar.getRightButton().setVisibility(View.GONE);
			}
			tv_orderId.setText(orderVO.getOrderId());
			// The bottom bar stays visible only for unpaid orders, which is the only OrderVO state
			// clickSubmit acts on.
			if(orderVO.getTradeStatus()!=0){
				layout_toolbar.setVisibility(View.GONE);
			}

			String mainImagUrl = orderVO.getProductMainImg();
			if (!TextUtils.isEmpty(mainImagUrl)) {
				NetworkManager.getInstance(this).displayImageDefault(iv_img,
						mainImagUrl);
			} else {
				iv_img.setImageResource(R.drawable.loading_bg);
			}
			
			// Runs last because loadData reads the delivery address id from orderVO.
			loadData();
		}
		
		// The right button and bottom bar are hidden up front. They are not shown again anywhere
		// in this class.
		if (b != null && b.containsKey("orderId") && b.containsKey("type")) {
			 orderId = b.getString("orderId");
			 type = b.getString("type");
			 product_titlebar.getRightButton().setVisibility(View.GONE);
			 layout_toolbar.setVisibility(View.GONE);
			 orderDetails(orderId);
		}
	}
   
	/**
	 * On result code 1 it returns result code 1001 to the caller and closes. Any other code, or a
	 * failed request, only hides the progress bar and leaves the screen open.
	 */
	private void deleteData(String orderId) {
		showProgress();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", orderId);
		NetworkManager.getInstance(this).sendRequest(
				ApiUrl.URL_ORDER_DELETE, new ResponseCallback() {
					@Override
					public void onRequestSucess(ResponseMessage message) {
						// Result code 1001 tells the caller this order was deleted.
						hideProgress();
						if (message.getResultCode() == 1) {
							Intent intent = new Intent();
                            setResult(1001, intent);
							finish();
						}
					}

					@Override
					public void onRequestFiled(String message) {
						hideProgress();
					}
				}, params);
	}
	
	/**
	 * Removes the bar from the layout but keeps the instance, so showProgress can reuse it.
	 */
	final void hideProgress() {
		if (pb != null) {
			relativeLayout.removeView(pb);
		}
	}

	/**
	 * Only btn_paynow is registered directly. Title bar clicks reach onClick through
	 * setWidgetClick.
	 */
	private void initiews() {
		product_titlebar = (TitleBar) findViewById(R.id.TitleBars);
		product_titlebar.setWidgetClick(CHOrderDetailsActivity.this);
		relativeLayout = (RelativeLayout) findViewById(R.id.sub_layout);
		layout_toolbar = (RelativeLayout) findViewById(R.id.bottom_bar);
		txt_to = (TextView) findViewById(R.id.txt_to);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_address = (TextView) findViewById(R.id.txt_address);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_params = (TextView) findViewById(R.id.tv_params);
		tv_oriPrice = (TextView) findViewById(R.id.tv_oriPrice);
		tv_curPrice = (TextView) findViewById(R.id.tv_curPrice);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_orderId = (TextView) findViewById(R.id.tv_orderId);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		btn_paynow = (Button) findViewById(R.id.btn_paynow);
		btn_paynow.setOnClickListener(this);
	}

	/*****************************设置获取数据********************************************************/
	private void loadData() {
		// Fills only the recipient fields. Everything else for an OrderVO is already drawn by
		// dealData, and the progress bar is removed on success or failure.
		showProgress();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("addrId", orderVO.getDeliverAddrId());
		NetworkManager.getInstance(this).sendRequest(
				ApiUrl.URL_PRODUCT_GET_DELIVERY_ADDRESS,
				new ResponseCallback() {
					@Override
					public void onRequestSucess(ResponseMessage message) {
						hideProgress();
						if (message.getResultMap() != null
								&& message.getResultCode() == 1) {
							AddressVO addressVo = message.getResultMap()
									.getAddress();
							if (addressVo != null) {
								txt_to.setText(addressVo.getReceiverName());
								txt_phone.setText(addressVo.getPhoneNum());
								// Province, city, district and detail are joined with no
								// separator.
								txt_address
										.setText(addressVo.getProvinceName()
												+ addressVo.getCityName()
												+ addressVo.getDistrictName()
												+ addressVo.getDetailAddr());
							}
						}
					}

					@Override
					public void onRequestFiled(String message) {
						hideProgress();
					}
				}, params);
	}
	
	/**
	 * Fetches an OrderDetail by id and stores it even if no user is logged in. The views are
	 * filled only when LoginManager returns a user.
	 */
	private void orderDetails(String orderId) {
		showProgress();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("orderId", orderId);
		NetworkManager.getInstance(this).sendRequest(
				ApiUrl.URL_ORDER_DETAILS, new ResponseCallback() {
					@Override
					public void onRequestSucess(ResponseMessage message) {
						hideProgress();
						if (message.getResultCode() == 1) {
							orderDetail = message.getResultMap().getOrderDetail();
							
							UserVO userVO = LoginManager.getInstance(CHOrderDetailsActivity.this).getUserVO();
							if(userVO!=null){
								// Uses the same label rule as dealData: order status for trade
								// status 0, trade status otherwise.
								if (orderDetail.getTradeStatus() == 0) {
									tv_status.setText(orderStatus.get(orderDetail.getOrderStatus()));
								} else {
									tv_status.setText(tradeStatus.get(orderDetail.getTradeStatus()));
								}
								
								tv_desc.setText(orderDetail.getProductDesc());
								tv_oriPrice.setText("￥" + orderDetail.getProductOriPrice());
								tv_oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
							
								tv_curPrice.setText("￥" + orderDetail.getProductCurPrice());
								tv_num.setText("x" + orderDetail.getProductOrderCount());
								// Totals here use getProductCurPrice, while the OrderVO path uses
								// getProductCurPriceChange.
								tv_total_price.setText("￥" + orderDetail.getProductOrderCount()* orderDetail.getProductCurPrice());
								tv_total.setText("￥" + orderDetail.getProductOrderCount()* orderDetail.getProductCurPrice());
								tv_time.setText(orderDetail.getGmtCreate());
								
								iv_img = (ImageView) findViewById(R.id.iv_img);
								
								String mainImagUrl = orderDetail.getProductMainImg();
								if (!TextUtils.isEmpty(mainImagUrl)) {
									NetworkManager.getInstance(CHOrderDetailsActivity.this).displayImageDefault(iv_img,mainImagUrl);
								} else {
									iv_img.setImageResource(R.drawable.loading_bg);
								}
								tv_orderId.setText(orderDetail.getOrderId());
								// Recipient data comes straight from the detail response, so no
								// separate address request is made in this mode.
								txt_to.setText(orderDetail.getReceiverName());
								txt_phone.setText(orderDetail.getPhoneNum());
								txt_address.setText(orderDetail.getAddrDesc());
							}
						}
					}

					@Override
					public void onRequestFiled(String message) {
						hideProgress();
					}
				}, params);
	}
	
	/**
	 * The removeView before addView keeps repeated calls from overlapping requests valid. Adding a
	 * view that already has a parent throws IllegalStateException in Android.
	 */
	private void showProgress() {
		if (pb == null) {
			pb = new ProgressBar(this);
		}
		pb.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.big_progressbar));
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.removeView(pb);
		pb.setFocusable(true);
		relativeLayout.addView(pb, layoutParam);
	}
	
	/**
	 * The logistics screen receives only the order id, under the "orderId" key.
	 */
	private void turn2Logistics(String orderId){
		Intent intent = new Intent();
		intent.setClass(CHOrderDetailsActivity.this, CHLogisticsDetailsActivity.class);
		Bundle b = new Bundle();
		b.putString("orderId", orderId);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	/**
	 * Wraps the id in an otherwise empty SellerOrderVO under "data" and starts the screen for a
	 * result with request code 0.
	 */
	private void turnToLogisticsEditActivity(String orderId){
		SellerOrderVO sellerVO = new SellerOrderVO();
		sellerVO.setOrderId(orderId);
		Intent intent = new Intent();
		intent.setClass(CHOrderDetailsActivity.this, SellerLogisticsEditActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("data", sellerVO);
		intent.putExtras(b);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		 // These are the title bar's ids, which reach this listener through setWidgetClick.
		 case R.id.titlebar_rightbutton:
         	 clickRightButton();
             break;
		 case R.id.titlebar_leftbutton:
       		 onBackPressed();
       		 break;
         // btn_buy_rightnow shares the submit path, but only btn_paynow is registered in initiews.
         case R.id.btn_buy_rightnow:
         case R.id.btn_paynow:
        	 clickSubmit();
        	 break;
        default:
            break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initiews looks up views, and initiews must finish before
		// dealData uses them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		initiews();
		dealData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches in the orderId/type mode so that status changes made on screens started from
		// here show when the user returns.
		if(orderId!=null){
			orderDetails(orderId);
		}
	}

}
