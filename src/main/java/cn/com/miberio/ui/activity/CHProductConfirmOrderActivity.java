/*
 * Shows an order confirmation screen for one product passed in the intent extras. The buyer picks
 * a quantity, a delivery address and an optional coin deduction, then submits the order and moves
 * on to payment. onCreate reads the product and builds the views, and onResume fetches the
 * delivery address unless the address picker has just returned one. Quantity changes and the coin
 * checkbox share total_price, hsScore and buyerHsScore, so each recomputes the net total from the
 * same fields. Submission posts those fields and, given a pay id, opens the pay-way screen with
 * the product, count, pay id and coins.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.RequestManager;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.NumberUtil;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.entity.AddressVO;
import cn.com.miberio.ui.entity.ProductVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.widget.TitleBar;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;

public class CHProductConfirmOrderActivity extends CHBaseActivity implements
		View.OnClickListener {

	/**
	 * Product read from the "feed" extra in dealData; initView dereferences it, so dealData must
	 * run first.
	 */
	ProductVO feed;
	private ImageView iv_img;

	private TextView tv_desc;

	private TextView tv_params;

	private TextView tv_oriPrice;

	private TextView tv_curPrice;

	private TextView tv_num;
	TextView tv_tips;

	private RelativeLayout btn_increment;
	private RelativeLayout btn_decrement;
	private View v_decrement;

	private TextView tv_freight;
	private TextView tv_discount;
	private TextView tv_total_price;
	TextView tv_total;

	private RelativeLayout relative_imgtxt;
	TextView txt_useicon;
	private CheckBox rb_useicon;
	Button btn_paynow;

	/**
	 * Quantity ordered, kept at 1 or more because decrement is refused at 1.
	 */
	int num;
	/**
	 * Gross total, num times curPrice, before any coin deduction; tv_total_price shows it and
	 * tv_total shows the net after coins.
	 */
	double total_price = 0;

	private double curPrice;

	/**
	 * Discount in tenths, e.g. a product discount string "0.85" becomes 8.5 and is shown as
	 * "8.5折".
	 */
	private double discount;
	private EditText et_tip;
	/**
	 * True once the address ViewStub has been inflated; an inflated stub leaves the layout, so
	 * looking it up again would fail, and this flag prevents a second inflation.
	 */
	boolean bSubViewVisable = false;
	/**
	 * Address id sent with the order; an empty or null value blocks submission in onClick.
	 */
	private String deliverAddrId;

	private TitleBar product_titlebar;

	/**
	 * Set when the address picker returns an address, so the next onResume skips loadData instead
	 * of overwriting the chosen address, then clears it.
	 */
	private boolean bResult = false;
	boolean isUseScore = false;
	/**
	 * Coin balance from the server, where 100 coins equal one currency unit.
	 */
	protected int hsScore;
	/**
	 * Coins actually applied to this order, 0 while the checkbox is off; sent with the order and
	 * passed to the payment screen.
	 */
	protected int buyerHsScore;

	/**
	 * Posts the order with the current product, price, address, quantity, note and coins, using
	 * "无" as the note when the field is empty. The pay button is greyed and unclickable until
	 * either callback restores it, which stops a second submission while one is pending.
	 */
	final void addNewOder() {

		String tip = et_tip.getText().toString();
		if (TextUtils.isEmpty(tip)) {
			tip = "无";
		}
		btn_paynow.setBackgroundResource(R.drawable.radius_corner_btn_gray_bg);
		btn_paynow.setClickable(false);
		showProgressDialog("提交订单...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("productId", feed.getId());
		params.addBodyParameter("productPrice", "" + feed.getProductCurPrice());
		params.addBodyParameter("deliverAddrId", deliverAddrId);
		params.addBodyParameter("productOrderCount", "" + num);
		params.addBodyParameter("buyerMessage", tip);
		params.addBodyParameter("buyerHsScore", "" + buyerHsScore);
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_ORDER_ADD,
				new ResponseCallback() {

					@Override
					public void onRequestFiled(String msg) {
						btn_paynow
								.setBackgroundResource(R.drawable.radius_corner_btn_bg);
						btn_paynow.setClickable(true);
						dismissProgressDialog();
					}

					@Override
					public void onRequestSucess(ResponseMessage message) {
						btn_paynow
								.setBackgroundResource(R.drawable.radius_corner_btn_bg);
						btn_paynow.setClickable(true);
						dismissProgressDialog();
						// Only a non-empty pay id opens CHSelectPayWayActivity; a result code of 0
						// shows the server message as a toast instead.
						if (message.getResultMap() != null) {
							String payId = message.getResultMap().getPayId();
							if (payId != null && !TextUtils.isEmpty(payId)) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("feed", feed);
								bundle.putInt("num", num);
								bundle.putString("payId", payId);
								bundle.putInt("buyerHsScore", buyerHsScore);
								turnToNextActivity(
										CHSelectPayWayActivity.class, bundle);
							}
						}
						if (message.getResultCode() == 0) {
							Utils.showToast(CHProductConfirmOrderActivity.this,
									message.getMessage());
						}
					}

				}, params);
	}

	/**
	 * Pulls the product from the launching intent; feed stays null when the extra is absent.
	 */
	private void dealData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("feed")) {
			feed = (ProductVO) bundle.get("feed");
		}
	}

	/**
	 * Finds and fills every view from the product, sets the starting totals and wires the
	 * listeners. It takes deliverAddrId from the stored default address when that address belongs
	 * to the logged-in user.
	 */
	private void initView() {
		product_titlebar = (TitleBar) findViewById(R.id.product_titlebar);
		product_titlebar.setWidgetClick(this);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		NetworkManager.getInstance(this).displayImageDefault(iv_img,
				feed.getImgUrl());
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_desc.setText(feed.getProductDesc());
		tv_params = (TextView) findViewById(R.id.tv_params);
		tv_params.setVisibility(View.INVISIBLE);
		tv_oriPrice = (TextView) findViewById(R.id.tv_oriPrice);
		tv_oriPrice.setText("￥"
				+ new DecimalFormat("0.00").format(feed.getProductOriPrice()));
		tv_oriPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		tv_curPrice = (TextView) findViewById(R.id.tv_curPrice);
		tv_curPrice.setText("￥"
				+ new DecimalFormat("0.00").format(feed.getProductCurPrice()));
		curPrice = feed.getProductCurPrice();
		tv_num = (TextView) findViewById(R.id.tv_num);
		txt_useicon = (TextView) findViewById(R.id.txt_useicon);
		rb_useicon = (CheckBox) findViewById(R.id.rb_useicon);
		// Checking the box starts the balance request, and the totals update only when it returns.
		// Unchecking drops the deduction at once and restores the net total to the gross total.
		rb_useicon
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isUseScore = true;
							loadMyScore();
						} else {
							isUseScore = false;
							buyerHsScore = 0;
							txt_useicon.setText("");
							tv_total.setText("￥"
									+ new DecimalFormat("0.00")
											.format(total_price));
						}

					}
				});

		// The starting quantity comes from the text the layout gives tv_num, so num must be set
		// before total_price and updateNumButton use it.
		num = Utils.stringPaserToInt(tv_num.getText().toString());
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		total_price = num * curPrice;
		tv_total_price.setText("￥"
				+ new DecimalFormat("0.00").format(total_price));
		tv_freight = (TextView) findViewById(R.id.tv_freight);
		tv_freight.setText("运费包邮");
		tv_discount = (TextView) findViewById(R.id.tv_discount);
		discount = NumberUtil.strToDouble(feed.getProductDiscut()) * 10;
		tv_discount.setText(discount + "折");
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_total.setText("￥" + new DecimalFormat("0.00").format(total_price));

		btn_increment = (RelativeLayout) findViewById(R.id.btn_increment);
		btn_decrement = (RelativeLayout) findViewById(R.id.btn_decrement);
		v_decrement = findViewById(R.id.v_decrement);
		btn_paynow = (Button) findViewById(R.id.btn_paynow);
		btn_increment.setOnClickListener(this);
		btn_decrement.setOnClickListener(this);
		btn_paynow.setOnClickListener(this);
		btn_paynow.setText("确认");
		updateNumButton();

		et_tip = (EditText) findViewById(R.id.et_tip);
		relative_imgtxt = (RelativeLayout) findViewById(R.id.relative_imgtxt);
		relative_imgtxt.setOnClickListener(this);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		String string = SettingUtil.getDefaultAddressStr();
		// A stored string containing "null" is skipped as incomplete; a short array or a null user
		// id ends in the catch and leaves deliverAddrId unset.
		if (!TextUtils.isEmpty(string) && !string.contains("null")) {
			String userId = LoginManager.getInstance(this).getUserId();

			// the stored default address holds its id at index 3 and the owning user id at index 4
			try {
				String[] strings = string.split(",");
				if (userId.equals(strings[4])) {
					deliverAddrId = strings[3];
				}
			} catch (Exception e) {
				LogManager.e(getClass().getName(), e.getMessage());
			}
		}

	}

	/**
	 * Fetches the address for deliverAddrId and shows it in the stub, inflating the stub on first
	 * use. A failed request only dismisses the progress dialog.
	 */
	private void loadData() {

		showProgressDialog("请稍候...");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("addrId", deliverAddrId);
		NetworkManager.getInstance(this).sendRequest(
				ApiUrl.URL_PRODUCT_GET_DELIVERY_ADDRESS,
				new ResponseCallback() {

					@Override
					public void onRequestFiled(String msg) {
						dismissProgressDialog();
					}

					@Override
					public void onRequestSucess(ResponseMessage message) {
						dismissProgressDialog();
						// A result code of 0 clears the address id, and hides the stub's address
						// fields and shows its tip if the stub was already inflated.
						if (message.getResultCode() == 0) {
							deliverAddrId = null;
							if (bSubViewVisable) {
								TextView tv_to2 = (TextView) findViewById(R.id.txt_to);
								TextView txt_phone2 = (TextView) findViewById(R.id.txt_phone);
								TextView txt_address2 = (TextView) findViewById(R.id.txt_address);
								TextView stub_tv_tips2 = (TextView) findViewById(R.id.stub_tv_tips);
								tv_to2.setVisibility(View.INVISIBLE);
								txt_phone2.setVisibility(View.INVISIBLE);
								txt_address2.setVisibility(View.INVISIBLE);
								stub_tv_tips2
										.setVisibility(View.VISIBLE);
							}
						} else if (message.getResultMap() != null) {
							AddressVO addressList = message.getResultMap()
									.getAddress();
							if (addressList != null
									&& addressList.getReceiverName() != null
									&& addressList.getPhoneNum() != null
									&& addressList.getProvinceName() != null) {
								String address = new StringBuilder(
										String.valueOf(addressList.getProvinceName()))
										.append(addressList.getCityName())
										.append(addressList.getDistrictName())
										.append(addressList.getDetailAddr())
										.toString();

								if (!bSubViewVisable) {
									tv_tips.setVisibility(View.GONE);
									ViewStub viewStub = (ViewStub) findViewById(R.id.stub_address);
									viewStub.setVisibility(View.VISIBLE);
									bSubViewVisable = true;
								}
								TextView tv_to = (TextView) findViewById(R.id.txt_to);
								TextView txt_phone = (TextView) findViewById(R.id.txt_phone);
								TextView txt_address = (TextView) findViewById(R.id.txt_address);
								tv_to.setText(addressList.getReceiverName());
								txt_phone.setText(addressList.getPhoneNum());
								txt_address.setText(address);
								deliverAddrId = addressList.getId();
							}

						}
					}

				}, params);

	}

	/**
	 * Asks for confirmation before an order paid entirely in coins; only the confirm button goes
	 * on to addNewOder.
	 */
	private void showTipDialog(String message) {

		new SweetAlertDialog(CHProductConfirmOrderActivity.this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("金币全额付款？")
				.setContentText(message)
				.setCancelText("取消")
				.setConfirmText("确定")
				.showCancelButton(true)
				.setCancelClickListener(new OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();

					}
				})
				.setConfirmClickListener(new OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						addNewOder();
					}
				}).show();

	}

	/**
	 * Shows an address chosen in the picker, inflating the stub if needed. It makes the address
	 * fields visible and hides the stub's tip, undoing what a result code of 0 in loadData hides.
	 */
	private void updateAddressUI(AddressVO addressList) {
		tv_tips.setVisibility(View.GONE);
		if (!bSubViewVisable) {
			ViewStub viewStub = (ViewStub) findViewById(R.id.stub_address);
			viewStub.setVisibility(View.VISIBLE);
			bSubViewVisable = true;
		}
		TextView tv_to = (TextView) findViewById(R.id.txt_to);
		TextView txt_phone = (TextView) findViewById(R.id.txt_phone);
		TextView txt_address = (TextView) findViewById(R.id.txt_address);
		TextView stub_tv_tips = (TextView) findViewById(R.id.stub_tv_tips);
		String address = new StringBuilder(
				String.valueOf(addressList.getProvinceName()))
				.append(addressList.getCityName())
				.append(addressList.getDistrictName())
				.append(addressList.getDetailAddr()).toString();
		address = formatAddress(address);
		tv_to.setText(addressList.getReceiverName());
		txt_phone.setText(addressList.getPhoneNum());
		txt_address.setText(address);
		tv_to.setVisibility(View.VISIBLE);
		txt_phone.setVisibility(View.VISIBLE);
		txt_address.setVisibility(View.VISIBLE);
		stub_tv_tips.setVisibility(View.INVISIBLE);

		deliverAddrId = addressList.getId();
	}

	/**
	 * Redraws the quantity, gross and net totals after num changes and refreshes the decrement
	 * button state.
	 */
	private void updateNum() {
		tv_num.setText("" + num);
		total_price = num * curPrice;
		tv_total_price.setText("￥"
				+ new DecimalFormat("0.00").format(total_price));
		tv_total.setText("￥" + new DecimalFormat("0.00").format(total_price));
		updateNumButton();

		// Coins cover at most the full total. With curPrice 12.5 and num 2, the total is 25.00, or
		// 2500 coins; a balance of 1000 applies 1000 and shows 15.00, while a balance of 3000
		// applies 2500 and shows 0.00.
		if (isUseScore) {
			double dTotalScore = NumberUtil.mul(100, total_price);
			int iTotalScore = (int) dTotalScore;
			if (hsScore < iTotalScore) {
				txt_useicon.setText("可用金币" + hsScore + "个,可抵￥"
						+ new DecimalFormat("0.00").format(hsScore / 100f));
				buyerHsScore = hsScore;
				tv_total.setText("￥"
						+ new DecimalFormat("0.00").format(total_price
								- hsScore / 100f));
			} else {
				buyerHsScore = iTotalScore;
				txt_useicon.setText("可用金币" + buyerHsScore + "个,可抵￥"
						+ new DecimalFormat("0.00").format(total_price));
				tv_total.setText("￥"
						+ new DecimalFormat("0.00").format(0));
			}
		}
	}

	/**
	 * At quantity 1 the decrement control is drawn disabled and stops taking clicks.
	 */
	private void updateNumButton() {
		if (num == 1) {
			v_decrement
					.setBackgroundResource(R.drawable.num_picker_decrement_dis);
			btn_decrement.setClickable(false);
		} else {
			v_decrement.setBackgroundResource(R.drawable.num_picker_decrement);
			btn_decrement.setClickable(true);
		}
	}

	/**
	 * Requests the coin balance; a failed request changes nothing, so the checkbox may stay on
	 * with no deduction applied.
	 */
	protected void loadMyScore() {
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_MY_SCORE,
				new ResponseCallback() {

					@Override
					public void onRequestFiled(String msg) {
					}

					@Override
					public void onRequestSucess(ResponseMessage message) {
						// isUseScore is checked again because the box may have been unchecked
						// while the request was in flight.
						if (isUseScore && message.getResultCode() == 1
								&& message.getResultMap() != null) {
							hsScore = message.getResultMap().getHsScore();
							double dTotalScore = NumberUtil.mul(100,
									total_price);
							// Same split as in updateNum, applied once the balance arrives; the
							// request is async, so the display changes only on a response with
							// result code 1 while coins are still on.
							int iTotalScore = (int) dTotalScore;
							if (hsScore < iTotalScore) {
								txt_useicon.setText("可用金币" + hsScore
										+ "个,可抵￥"
										+ new DecimalFormat("0.00")
												.format(hsScore / 100f));
								buyerHsScore = hsScore;
								tv_total.setText("￥"
										+ new DecimalFormat("0.00")
												.format(total_price - hsScore
														/ 100f));
							} else {
								buyerHsScore = iTotalScore;
								txt_useicon.setText("可用金币" + buyerHsScore
										+ "个,可抵￥"
										+ new DecimalFormat("0.00")
												.format(total_price));
								tv_total.setText("￥"
										+ new DecimalFormat("0.00").format(0));
							}
						}
					}

				}, params);
	}

	/**
	 * Request code 0 matches the address picker launch in onClick, and result 1001 carries the
	 * chosen address. Android delivers this before onResume, so setting bResult here stops
	 * loadData from replacing the choice.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0 && resultCode == 1001) {

			Bundle bundle = data.getExtras();
			if (bundle != null && bundle.containsKey("address")) {
				AddressVO string = (AddressVO) bundle.get("address");
				updateAddressUI(string);
				bResult = true;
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
			intent.putExtra("get", true);
			startActivityForResult(intent, 0);
			break;

		case R.id.btn_paynow:
			if (!TextUtils.isEmpty(deliverAddrId)) {
				// When the coins applied equal the whole total in coins, a confirmation dialog
				// appears first and the order is sent only from its confirm button.
				if (buyerHsScore - (int) NumberUtil.mul(100, total_price) == 0) {
					showTipDialog("共消费积分" + buyerHsScore + "个,抵￥"
							+ new DecimalFormat("0.00").format(buyerHsScore / 100f));
					return;
				}

				addNewOder();
			} else {
				Utils.showToast(CHProductConfirmOrderActivity.this,
						"请填写有效收货地址!");
			}

			break;

		case R.id.btn_decrement:
			// Guards the lower bound of 1 even though the button is also made unclickable at 1.
			if (num != 1) {
				num--;
				updateNum();
			}
			break;

		case R.id.btn_increment:
			num++;
			updateNum();

			break;
		}
	}

	/**
	 * dealData must come before initView, which reads feed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		dealData();
		initView();

		RequestManager.getInstance(this).requestLogisticsEnable();
	}

	/**
	 * Reloads the address on each return to the screen, except right after the picker has supplied
	 * one; bResult is then cleared so later resumes reload again.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (!bResult) {
			loadData();
		}

		if (bResult) {
			bResult = false;
		}
	}
}
