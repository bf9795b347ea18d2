/*
 * Builds a single payment request from the launching intent's extras and shows it on a pay-method
 * screen. dealData turns extras for a single product, an existing order, a cart or a magic desk
 * into a PayDO with payId, subject, description, total and score, and initView reads that PayDO.
 * onCreate must therefore call dealData before initView. The radio group's selection is written
 * into the PayDO as an index, and the pay button hands the PayDO to the inherited pay method. For
 * desk payments the pay button stays disabled until an address is picked from
 * CHAddressListActivity and the server confirms the address update.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.pay.CHPayBaseActivity;
import cn.com.miberio.qrcode.encoding.QrCodeEncoder;
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.tools.NumberUtil;
import cn.com.miberio.tools.PhoneUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.entity.AddressVO;
import cn.com.miberio.ui.entity.CartVO;
import cn.com.miberio.ui.entity.OrderDO;
import cn.com.miberio.ui.entity.OrderVO;
import cn.com.miberio.ui.entity.PayDO;
import cn.com.miberio.ui.entity.ProductVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.ui.widget.radio.PayRadioGroup;
import cn.com.miberio.ui.widget.radio.PayRadioGroup.OnCheckedChangeListener;
import cn.com.miberio.ui.widget.radio.PayRadioPurified;

import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 选择支付的方式页面
 * 
 * 1.单个商品
 * 2.购物车多个商品
 * 3.魔法桌，无商品
 * 4.订单
 * 
 */
public class CHSelectPayWayActivity extends CHPayBaseActivity implements android.view.View.OnClickListener{

	private TitleBar product_titlebar;
	
	/**
	 * Set only on the single-product path; its price and score are read once in dealData.
	 */
	private ProductVO feed; //支付对象
	private List<CartVO> carts; //购物车对象
	private OrderDO orderDO; //订单对象
	
	/**
	 * Holds the computed total only on the single-product and desk paths; the order and cart paths
	 * keep their totals in payDO, which is what initView displays.
	 */
	private double total_price;
	
	private PayRadioGroup group;
	/**
	 * Zero-based position of the checked child in the pay radio group, copied into payDO on each
	 * selection change.
	 */
	int payType;
	private TextView tv_total;
	Button btn_paynow;
	
	private RelativeLayout relative_imgtxt;
	private View input_address;
	
	private double curPrice;//单品价格
	private int buyerHsScore; // 单位:分
	
	PayDO payDO;
	private String payId;
	private int num;
	
	private PopupWindow popupWindow;
	
	private TextView tv_tips;
	private ImageView iv_pos;
	
	/**
	 * True only on the desk path; initView uses it to start the pay button grey and unclickable.
	 */
	private boolean bMagic = false;
	
	/**
	 * Id of the address most recently chosen in the address list; sent with payId by
	 * updateOrderAddr.
	 */
	private String deliverAddrId;
	
	/**
	 * Each of the four key checks below replaces payDO, so when extras match several checks the
	 * later block wins, with the desk block last. On the single-product path, 2 items at 39.90
	 * with buyerHsScore 500 give 79.80 - 5.00 = 74.80.
	 */
	private void dealData(){
		
		Bundle bundle = getIntent().getExtras();
		
		if(bundle != null){
			
			if(bundle.containsKey("feed") && bundle.containsKey("num") && bundle.containsKey("payId") && bundle.containsKey("buyerHsScore") ){
				
				feed = (ProductVO) bundle.get("feed");
				num = bundle.getInt("num");
				payId = bundle.getString("payId");
				curPrice = feed.getProductCurPrice();
				buyerHsScore = bundle.getInt("buyerHsScore");
				
				total_price = num * curPrice - buyerHsScore/100.0f;
				
				payDO = new PayDO();
				payDO.setPayId(payId);
				payDO.setSubject(feed.getProductDesc());
				payDO.setDesc(feed.getProductDesc()+" x" + num);
				payDO.setTotalPrice(total_price);
				payDO.setProductHsScore(feed.getProductHsScore() * num);
			}
			
			if(bundle.containsKey("order")){
				
				orderDO = (OrderDO) bundle.get("order");
				
				payDO = new PayDO();
				payId = orderDO.getPayId();
				payDO.setPayId(orderDO.getPayId());
				// With several sub-orders the subject is a generic combined label and the
				// description carries the sub-order count; a single sub-order uses its own
				// description and quantity.
				if(orderDO.getSubList().size() > 1){
					payDO.setSubject("统一支付");
					payDO.setDesc("统一支付 x"+orderDO.getSubList().size());
				}else{
					payDO.setSubject(orderDO.getSubList().get(0).getProductDesc());
					payDO.setDesc(orderDO.getSubList().get(0).getProductDesc()+" x" + orderDO.getSubList().get(0).getProductOrderCount());
				}
				
				// Sums price times quantity over every sub-order, then subtracts the buyer's score
				// converted from hundredths, as on the single-product path.
				double total = 0;
				for(OrderVO prod:orderDO.getSubList()){
					 total +=  prod.getProductCurPrice() * prod.getProductOrderCount();
				}
				buyerHsScore = orderDO.getBuyerHsScore();
				total = total -  buyerHsScore/100.0f;
				
				payDO.setTotalPrice(total);
				//设置购买商品的积分
				payDO.setProductHsScore(orderDO.getProductHsScore());
			}
			
			if(bundle.containsKey("carts") && bundle.containsKey("payId") && bundle.containsKey("buyerHsScore")){
				
				carts = (List<CartVO>) bundle.get("carts");
				payId = bundle.getString("payId");
				
				payDO = new PayDO();
				payDO.setPayId(payId);
				
				if(carts.size() > 1){
					payDO.setSubject("统一支付");
					payDO.setDesc("统一支付 x"+carts.size());
				}else{
					payDO.setSubject(carts.get(0).getProductDesc());
					payDO.setDesc(carts.get(0).getProductDesc()+" x" + carts.get(0).getProductShoppingCount());
				}
				
				// Accumulates per-unit score times quantity, so two lines of 3 items at 10 points
				// and 1 item at 5 points give 35.
				int tempHsScore=0;
				double total = 0;
				for(CartVO prod:carts){
					 total +=  prod.getProductCurPrice() * prod.getProductShoppingCount();
					 int scoreAdd=prod.getProductHsScore();
					 tempHsScore=tempHsScore+scoreAdd*prod.getProductShoppingCount();
				}
				buyerHsScore = bundle.getInt("buyerHsScore");
				total = total -  buyerHsScore/100.0f;
				payDO.setTotalPrice(total);
				
				payDO.setProductHsScore(tempHsScore);
			}
			
			//魔法台支付
			if (bundle!=null && bundle.containsKey("payId") && bundle.containsKey("deskId") && bundle.containsKey("totalPrice") && bundle.containsKey("totalScore")) {
				// The desk total arrives as a finished price, so it is rounded to two decimals
				// through DecimalFormat and parsed back rather than summed from items.
				payDO = new PayDO();
				payId = bundle.getString("payId");
				String deskId = bundle.getString("deskId");
				double price = bundle.getDouble("totalPrice");
				int score = bundle.getInt("totalScore");
				
				//格式化价格为 2位小数
				DecimalFormat df = new DecimalFormat("0.00");
		        String formatPrice = df.format(price);
		        total_price = NumberUtil.strToDouble(formatPrice);
		        
		        payDO.setPayId(payId);
				payDO.setSubject("魔法桌统一支付");
				payDO.setDesc("魔法桌ID"+deskId);
				payDO.setTotalPrice(total_price);
				payDO.setProductHsScore(score);
				
				//显示收货地址栏
				input_address = (LinearLayout) findViewById(R.id.input_address_pay);
				input_address.setVisibility(View.VISIBLE);
				bMagic = true;//魔法桌情况对btn进行置灰
				
			}
			
		}
		
		//没有金额直接支付
		if(payDO.getTotalPrice() < 0.001f){
			Utils.showToast(getApplicationContext(), "金币全额支付成功");
			
			if(payDO.getProductHsScore() > 0){
				Utils.showToast(getApplicationContext(), "获得"+payDO.getProductHsScore()+"金币");
			}
			
			payDone();
		}
		
	}
	
	/**
     * 关闭popupWindow
     */
    final void dismissPopupWindow() {
        // Dismisses only a window that is showing, but clears the reference in every case so the
        // next popup starts fresh.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
	
	/**
	 * Requires payDO to be set by dealData; the total label, the listener and the QR code all read
	 * it.
	 */
	private void initView(){
		
		product_titlebar = (TitleBar) findViewById(R.id.product_titlebar);
		product_titlebar.setWidgetClick(this);
		
		//进行支付方式初始化
		group = (PayRadioGroup ) findViewById(R.id.genderGroup); 
		//先设置选中第一项
		((PayRadioPurified)group.getChildAt(0)).setChecked(true);
		((PayRadioPurified)group.getChildAt(0)).setChangeImg(group.getCheckedRadioButtonId());
		payType = 0;
		group.setOnCheckedChangeListener(new OnCheckedChangeListener()  { 

			 @Override
			 public void onCheckedChanged(PayRadioGroup group, int checkedId) { 
				 
		                int radioButtonId = group.getCheckedRadioButtonId();
		                PayRadioPurified rb = (PayRadioPurified)CHSelectPayWayActivity.this.findViewById(radioButtonId);
		                int groupIndex = -1;
		                // groupIndex always equals i. setChangeImg(checkedId) updates each child's
		                // image and returns true for the checked one, whose position becomes
		                // payType. If the third child is checked, payType ends as 2. payDO
		                // receives the current value on every pass, so the last write holds the
		                // final index.
		                for (int i = 0; i < group.getChildCount(); i++) {
		                	groupIndex++;
		                	//遍历所有的支付子项，如果是checkd,那就取其为index
		                	if(((PayRadioPurified)group.getChildAt(i)).setChangeImg(checkedId)){//传入checkId
		                		payType = groupIndex;
		                	}
		                	payDO.setPayType(payType);
		                }
			 } 
		}); 
		
		tv_total = (TextView) findViewById(R.id.tv_total);
		
		DecimalFormat df = new DecimalFormat("0.00");
        String formatPrice = df.format(payDO.getTotalPrice());
		
		tv_total.setText("￥"+formatPrice);
		
		btn_paynow = (Button) findViewById(R.id.btn_paynow);
		btn_paynow.setOnClickListener(this);
		//如果是魔法桌支付方式 不能进行非法支付,只有点击送货地址之后 才变色
		if (bMagic) {
			btn_paynow.setBackgroundResource(R.drawable.radius_corner_btn_gray_bg);
			btn_paynow.setClickable(false);
		}
		
		relative_imgtxt = (RelativeLayout) findViewById(R.id.relative_imgtxt);
		relative_imgtxt.setOnClickListener(this);
		
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		
		//用于二维码显示
		iv_pos = (ImageView) findViewById(R.id.iv_pos);
		// The QR content is the payId without its first seven characters, so payId must be at
		// least seven characters long or substring throws. The image starts invisible.
		Bitmap qrCodeBitmap = QrCodeEncoder.createQrCode(getApplicationContext(), payDO.getPayId().substring(7),DisplayUtil.getSreenWidth(), 100  , true);
		iv_pos.setImageBitmap(qrCodeBitmap);
		iv_pos.setVisibility(View.INVISIBLE);
	}
	
	/**
     * 显示输入手机号PopupWindow
     */
    private void showInputPopupWindow(){
    	
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_input_telephone, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // focusable popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        
        final EditText text = (EditText) view.findViewById(R.id.et_input);
        View btn_sure = view.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Accepts the input only when PhoneUtil.isMobileNO passes. The number is stored in
				// the inherited mBestPayPhone before pay is called, and the popup is closed first.
				if(text.getText().toString()!=null && !TextUtils.isEmpty(text.getText().toString()) && PhoneUtil.isMobileNO(text.getText().toString())){
					//手机号码保存，并跳转支付
					mBestPayPhone = text.getText().toString();
					dismissPopupWindow();
					pay(payDO);
				}else{
					Utils.showToast(CHSelectPayWayActivity.this, "请输入正确的手机号码");
				}
				
				
			}
		});
        View btn_close = view.findViewById(R.id.btn_close_pop);
        btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}
		});
        
        
        // The popup is anchored to the content root at the bottom, using the preview animation
        // style.
        if(!popupWindow.isShowing()){
        	// 从底部弹出PopupWindow
            View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
            popupWindow.setAnimationStyle(R.style.AnimationPreview);
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }
	
	/**
	 * Guards the one-time ViewStub inflation; after inflation the stub leaves the view hierarchy
	 * and findViewById would no longer find it.
	 */
	private boolean bSubViewVisable;
	
	private void updateAddressUI(AddressVO address){
		tv_tips.setVisibility(View.GONE);
		//加载部分控件
		if (!bSubViewVisable) {
			
			ViewStub stub = (ViewStub) findViewById(R.id.stub_address);
            stub.setVisibility(View.VISIBLE);
            bSubViewVisable = true;
        }
		TextView txt_to = (TextView) findViewById(R.id.txt_to);
		TextView txt_phone = (TextView) findViewById(R.id.txt_phone);
		TextView txt_address = (TextView) findViewById(R.id.txt_address);
		
		// This local shadows the field: the field's tip is hidden above, and this one belongs to
		// the inflated stub layout.
		TextView tv_tips = (TextView) findViewById(R.id.stub_tv_tips);
		
		// Joins province, city, district and detail without separators; formatAddress then trims a
		// leading municipality name.
		String addressString = address.getProvinceName()+address.getCityName()+address.getDistrictName()+address.getDetailAddr();
		addressString = formatAddress(addressString);
		txt_to.setText(address.getReceiverName());
		txt_phone.setText(address.getPhoneNum());
		txt_address.setText(addressString);
		
		txt_to.setVisibility(View.VISIBLE);
		txt_phone.setVisibility(View.VISIBLE);
		txt_address.setVisibility(View.VISIBLE);
		
		tv_tips.setVisibility(View.INVISIBLE);
		
		// Stored here so that updateOrderAddr, called right after from onActivityResult, sends
		// this address.
		deliverAddrId = address.getId();
		
	}
	
	/**
	 * Posts the chosen address id and payId to the order-address endpoint. resultCode 1 makes the
	 * pay button clickable with the normal background; resultCode 0 shows the server message; any
	 * other code changes nothing.
	 */
	private void updateOrderAddr(){
		showProgressDialog("请稍候...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("deliverAddrId", deliverAddrId);
		params.addBodyParameter("payId", payId);
		
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_ORDER_UPDATE_ADDRESS, new ResponseCallback() {
			
			@Override
			public void onRequestFiled(String err) {
				dismissProgressDialog();
				Utils.showToast(CHSelectPayWayActivity.this, err);
			}
			
			@Override
			public void onRequestSucess(ResponseMessage result) {
				dismissProgressDialog();
				
				if (result.getResultCode()==1) {
					btn_paynow.setBackgroundResource(R.drawable.radius_corner_btn_bg);
					btn_paynow.setClickable(true);
				}
				if (result.getResultCode()==0) {
					String message=result.getMessage();
					Utils.showToast(CHSelectPayWayActivity.this, message);
				}
			}
		}, params);
	}
	
	/**
	 * Drops the first three characters when the text starts with one of the four listed names, so
	 * the city part that follows carries the name on its own. Null and all other strings are
	 * returned unchanged.
	 */
	public String formatAddress(String address){
		
		if(address!=null&&(address.startsWith("北京市") ||address.startsWith("天津市") ||address.startsWith("上海市") ||address.startsWith("重庆市"))){
			return address.substring(3);
		}
		
		return address;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//覆盖对应项
		if(requestCode==0 && resultCode==1001){
			
			Bundle bundle = data.getExtras();
			
			if(bundle !=null && bundle.containsKey("address")){
				AddressVO address = (AddressVO) bundle.get("address");
				// The UI is updated before the server call, so the address shows even if the
				// update fails, while the pay button stays disabled.
				updateAddressUI(address);
				updateOrderAddr();
			}
			
		}
	}
	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.titlebar_leftbutton:
			
			onBackPressed();
			
			break;
			
		case R.id.relative_imgtxt:
			
			Intent intent = new Intent(this, CHAddressListActivity.class);
			
			// The "get" flag is passed to the address list, whose result returns through
			// onActivityResult with request code 0.
			intent.putExtra("get", true);
			
			this.startActivityForResult(intent,0);
			
			break;
		case R.id.btn_paynow:
			
			//触发支付action 每一个支付方式对应编号然后确定谁是支付方式
			if(payDO!=null){
				// For desk payments this is reached only after updateOrderAddr re-enabled the
				// button; payDO carries the payType chosen in the radio group.
				pay(payDO);
			}
			
			
			break;
			
		default:
			break;
		}
		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_pay_ways);
		
		dealData();
		
		initView();
		
	}
	
}
