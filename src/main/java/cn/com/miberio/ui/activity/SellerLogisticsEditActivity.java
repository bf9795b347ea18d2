/*
 * Lets a seller enter a courier company and a tracking number for an order and submit the
 * shipment. Touching the company field opens a bottom popup that lists names from
 * LogisticsConstants, and tapping a row fills the field. The tracking number can be typed, or
 * filled from the scanner screen that the scan button starts and that onActivityResult reads back.
 * The title bar's confirm button runs check(), which turns the shown name into the company value;
 * loadData then sends the order id, the number and that value. dealData must have read the order
 * from the intent extras before a submit.
 */
package cn.com.miberio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.qrcode.CaptureActivity;
import cn.com.miberio.tools.LogisticsConstants;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.SellerOrderVO;
import cn.com.miberio.ui.widget.TitleBar;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class SellerLogisticsEditActivity extends CHBaseActivity implements
		OnClickListener {
	
	private TitleBar titlebar;
	private EditText et_logistics_code;
	private ProgressBar pb;
	private Button btn_scan;
	/**
	 * Read from the "data" extra in dealData, and its id is sent with the delivery request; it
	 * stays null when that extra is absent.
	 */
	private SellerOrderVO order;
	/**
	 * Written only by check() and read by loadData, so check() has to succeed before each submit.
	 */
	private String company;

	

	/**
	 * 检查 快递公司 和快递单号
	 */
	private boolean check() {
		if(TextUtils.isEmpty(et_company.getText())){
			Utils.showToast(this, "物流公司不能为空");
			return false;
		}
		// The text in the field is the lookup key, whether typed or picked; a name the map does
		// not hold gives an empty value and fails the check.
		company =(String) LogisticsConstants.map.get(et_company.getText().toString());
		if(TextUtils.isEmpty(company)){
			Utils.showToast(this, "物流公司不存在");
			return false;
		}
		if(TextUtils.isEmpty(et_logistics_code.getText())){
			Utils.showToast(this, "物流编号不能为空");
			return false;
		}
		return true;
	}
	
	/**  处理参数 */
	private void dealData() {
		Bundle b = getIntent().getExtras();
		if(b != null &&  b.containsKey("data")){
			order = (SellerOrderVO) b.get("data");
		}
	}

	final void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// The field is cleared even if the popup was not showing, so the next showPopupWindow
		// inflates a new popup with a new adapter.
		popupWindow = null;
	}


	/**  初始化界面控件 */
	private void initiews() {
		titlebar  = (TitleBar) findViewById(R.id.titlebar);
		titlebar.setWidgetClick(this);
		et_company = (EditText) findViewById(R.id.et_company);
		et_logistics_code = (EditText) findViewById(R.id.et_logistics_code);
		
		
		et_company.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// TYPE_NULL keeps the soft keyboard from opening, so the company is meant to come
				// from the list. The listener runs for each touch event of a gesture, so
				// showPopupWindow can be reached more than once per tap: the first call builds the
				// popup and later calls take the else branch. Returning false lets the EditText
				// still handle the touch.
				et_company.setInputType(InputType.TYPE_NULL);
				showPopupWindow();
				return false;
			}
		});
	
		btn_scan= (Button) findViewById(R.id.btn_scan);
		btn_scan.setOnClickListener(this);
	}

	
	private void loadData(){
		// The dialog is dismissed in both callbacks, so a failed request does not leave it on
		// screen.
		showProgressDialog("请稍候...");
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("orderId", order.getOrderId());
		params.addQueryStringParameter("logisticsNum", et_logistics_code.getText().toString());
		params.addQueryStringParameter("logisticsCompany", company);
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_SELLER_DELIVERY,
				new ResponseCallback() {
					@Override
					public void onRequestFiled(String error) {
						dismissProgressDialog();
					}

					@Override
					public void onRequestSucess(ResponseMessage message) {
						dismissProgressDialog();
						if(message != null ){
							// Code 1 closes the screen without setting a result, code 0 shows the
							// server's message, and any other code does nothing visible.
							if(message.getResultCode() == 1){
								finish();
							}
							if(message.getResultCode() == 0){
								Utils.showToast(SellerLogisticsEditActivity.this,message.getMessage());
							}
						}
					}

				}, params);
	}

	
	EditText et_company;


	final void showPopupWindow(){
		if(popupWindow == null ){
		   View	view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_logistics_company, null);
           // The popup fills the content area and does not take focus from the activity. A
           // background drawable is set together with setOutsideTouchable, because PopupWindow
           // needs one to close on outside taps.
           popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
           popupWindow.setOutsideTouchable(true);
           popupWindow.setFocusable(false);
           popupWindow.setBackgroundDrawable(new BitmapDrawable());
           popupWindow.setAnimationStyle(R.style.AnimationPreview);
           View rootview = getWindow().getDecorView().findViewById(android.R.id.content);
           // Anchored to the activity's content view at the bottom; the else branch re-shows the
           // kept instance at the same spot.
           popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
           Button  btn  = (Button) view.findViewById(R.id.btn_close_pop);
           btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SellerLogisticsEditActivity.this.dismissPopupWindow();
			}
		});
           ListView listView = (ListView) view.findViewById(R.id.lv_company_list);
           listView.setAdapter(new CompanyAdapter(this));
           listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This listener only closes the popup; filling the company field happens in each
				// row's own click listener set in CompanyAdapter.getView.
				dismissPopupWindow();
			}
               
           });
    	}else{
    		View rootview = getWindow().getDecorView().findViewById(android.R.id.content);
    		popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    	}
	}
	private PopupWindow popupWindow;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the scan launch in onClick, and 1001 is the result code checked
		// for a scanned number, which comes back under "logisticsCode".
		if(requestCode == 0 && resultCode == 1001){
			Bundle b = data.getExtras();
			if(b !=null && b.containsKey("logisticsCode")){
				et_logistics_code.setText(b.getString("logisticsCode"));
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
		case R.id.titlebar_rightbutton://确定
			if(check())
				loadData();
			break;
		case R.id.btn_scan://扫描物流单号
			Intent intent = new Intent();
	        Bundle bundle = new Bundle();
	        // The scanner gets the key "logisticsCode" as both name and value, and the scanned
	        // number returns under that same key in onActivityResult.
	        bundle.putString("logisticsCode", "logisticsCode");
	        intent.putExtras(bundle);
	        intent.setClass(this, CaptureActivity.class);
	        startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_edit);
		initiews();
		dealData();
	}

	@Override
	protected void onDestroy() {
		// The popup is dismissed before super.onDestroy, so it is closed while the activity window
		// still exists.
		dismissPopupWindow();
		super.onDestroy();
	}

	/**
	 * Supplies the popup's company rows, reading each name straight from list by position.
	 */
	class CompanyAdapter extends BaseAdapter{

		private Context context;
		List<String> list;
		
		public CompanyAdapter(Context context){
			this.context = context;
			// Each row shows one of these names, and the picked text is what check() later looks
			// up in LogisticsConstants.map.
			this.list = LogisticsConstants.getKeys();
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			Holder holder;
			if(view == null ){
				holder = new Holder();
				view = LayoutInflater.from(context).inflate(R.layout.layout_logistics_company_list_item, null);
				holder.bindView(view);
				view.setTag(holder);
			}
			// 每次绑定当前位置，复用的行也选中正确的公司
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					et_company.setText(list.get(position));
					dismissPopupWindow();
				}
			});
			// The Holder was tagged on the row when it was first inflated, so recycled rows reuse
			// it instead of searching for the TextView again.
			holder = (Holder) view.getTag();
			holder.reset(position);
			return view;
		}

		class Holder {
			
			public TextView tv_company;

			public void bindView(View view) {
				tv_company = (TextView) view.findViewById(R.id.tv_company);
			}

			public void reset(int position) {
				// position is below list.size(), because getCount returns that size.
				tv_company.setText(list.get(position));
			}
		}

	}

}
