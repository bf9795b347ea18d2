/*
 * Shows the cart items chosen for checkout with their total, resolves a delivery address,
 * optionally applies the user's coin balance, and submits the order. dealData reads the items and
 * total from the intent extras before initView binds them to the list and the total label;
 * initView also takes a default address id from settings when it belongs to the logged-in user.
 * onResume then calls loadData to fetch the address for that id, while onActivityResult fills the
 * address straight from the picker screen. Checking the coin box fetches the balance through
 * loadMyScore, which sets buyerHsScore and the shown total. The pay button submits through
 * addNewOder, which on success opens the pay-way screen with the returned pay id.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.RequestManager;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.json.ParserManager;
import cn.com.miberio.tools.NumberUtil;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.adapter.CHConfirmOrderListAdapter;
import cn.com.miberio.ui.entity.AddressVO;
import cn.com.miberio.ui.entity.CartVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.widget.CHMyListView;
import cn.com.miberio.ui.widget.TitleBar;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CHProductConfirmOrderListActivity extends CHBaseActivity implements OnClickListener {

    TextView tv_total_price;
    Button btn_paynow;

    /**
     * Order amount in currency units, read from the intent; stays 0 when the extras lack either
     * "feeds" or "total".
     */
    double total = 0d;
    /**
     * Cart items being ordered; null when the extras lack either key, since dealData reads both or
     * neither.
     */
    List<CartVO> feeds;
    private CHConfirmOrderListAdapter adapter;
    private CHMyListView listView;

    /**
     * Set once the address ViewStub has been inflated; an inflated stub removes itself from the
     * layout, so later code only looks up the inflated views and never shows the stub again.
     */
    boolean bSubViewVisable = false;

    private TitleBar product_titlebar;
    private CheckBox rb_useicon;
    TextView txt_useicon;

    /**
     * Address id sent with the order; btn_paynow only submits while it is non-empty. It comes from
     * settings, the server lookup or the picker, and the lookup's code 0 clears it.
     */
    private String deliverAddrId;

    private EditText et_tip;

    private RelativeLayout relative_imgtxt;

    TextView tv_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_orderlist);

        // dealData must run first, because initView hands feeds to the adapter and formats total.
        dealData();
        initView();

        RequestManager.getInstance(this).requestLogisticsEnable();
    }

    /**
     * Greys out and disables the pay button until either callback returns, so a second tap cannot
     * send another request while one is pending; both callbacks restore it.
     */
    final void addNewOder() {
        String tip = et_tip.getText().toString();

        // An empty buyer message is replaced by a fixed placeholder text, so the parameter is
        // never blank.
        if (TextUtils.isEmpty(tip)) {
            tip = "无";
        }
        btn_paynow.setBackgroundResource(R.drawable.radius_corner_btn_gray_bg);
        btn_paynow.setClickable(false);
        showProgressDialog("提交订单...");
        RequestParams params = new RequestParams();
        List<String> carts = new ArrayList<String>();
        for (CartVO vo : feeds) {
            carts.add(vo.getId());
        }
        // All cart ids go in one parameter, converted by ParserManager.ObjectToJson.
        params.addBodyParameter("cartIds", ParserManager.getInstance().ObjectToJson(carts));
        params.addBodyParameter("deliverAddrId", deliverAddrId);
        params.addBodyParameter("buyerMessage", tip);
        // Stays 0 unless the coin box was checked and loadMyScore got a balance.
        params.addBodyParameter("buyerHsScore", "" + buyerHsScore);
        NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_PRODUCT_SETTLECARTV30,
                new ResponseCallback() {
                    @Override
                    public void onRequestSucess(ResponseMessage message) {
                        btn_paynow.setBackgroundResource(R.drawable.radius_corner_btn_bg);
                        btn_paynow.setClickable(true);
                        dismissProgressDialog();

                        if (message.getResultMap() != null) {
                            // The success path needs both a result map and code 1; the stored cart
                            // count drops by the number of items ordered, e.g. 5 in the cart and 2
                            // ordered leaves 3.
                            if (message.getResultCode() == 1) {
                                SettingUtil.saveCartNum(SettingUtil.getCartNum() - feeds.size());
                                String payId = message.getResultMap().getPayId();
                                Bundle bundle = new Bundle();

                                // The cast needs the runtime list type of feeds to be
                                // Serializable, as ArrayList is.
                                bundle.putSerializable("carts", (Serializable) feeds);
                                bundle.putString("payId", payId);
                                bundle.putInt("buyerHsScore", buyerHsScore);
                                turnToNextActivity(CHSelectPayWayActivity.class, bundle);
                            }
                        }

                        // Code 0 shows the server's message; any code other than 0 or 1 shows
                        // nothing.
                        if (message.getResultCode() == 0)
                            Utils.showToast(CHProductConfirmOrderListActivity.this, message.getMessage());
                    }

                    @Override
                    public void onRequestFiled(String err) {
                        // A failed request only re-enables the button and closes the dialog, with
                        // no message.
                        btn_paynow.setBackgroundResource(R.drawable.radius_corner_btn_bg);
                        btn_paynow.setClickable(true);
                        dismissProgressDialog();
                    }
                }, params);
    }

    private void dealData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("feeds") && bundle.containsKey("total")) {
                // Unchecked cast: the sender must have put a List of CartVO under "feeds".
                feeds = (List<CartVO>) bundle.get("feeds");
                total = bundle.getDouble("total");
            }
        }
    }

    /**
     * Last coin balance returned by loadMyScore.
     */
    protected int hsScore;

    private void initView() {
        product_titlebar = (TitleBar) findViewById(R.id.product_titlebar);
        product_titlebar.setWidgetClick(this);

        listView = (CHMyListView) findViewById(R.id.com_pull_listview);
        adapter = new CHConfirmOrderListAdapter(this);

        findViewById(R.id.titlebar_leftbutton).setOnClickListener(this);
        listView.setAdapter(adapter);
        // The adapter gets the same list object as feeds, not a copy.
        adapter.setDatas(feeds);
        adapter.notifyDataSetChanged();

        tv_total_price = (TextView) findViewById(R.id.tv_total);
        // Two decimal places, e.g. a total of 25.5 shows ¥25.50.
        tv_total_price.setText("￥" + new DecimalFormat("0.00").format(total));

        btn_paynow = (Button) findViewById(R.id.btn_paynow);
        btn_paynow.setOnClickListener(this);
        btn_paynow.setText("确认");

        relative_imgtxt = (RelativeLayout) findViewById(R.id.relative_imgtxt);
        relative_imgtxt.setOnClickListener(this);

        tv_tips = (TextView) findViewById(R.id.tv_tips);

        et_tip = (EditText) findViewById(R.id.et_tip);

        txt_useicon = (TextView) findViewById(R.id.txt_useicon);

        rb_useicon = (CheckBox) findViewById(R.id.rb_useicon);
        rb_useicon.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // The balance arrives asynchronously; the labels change only when the response
                    // comes back and the box is still checked.
                    loadMyScore();
                } else {
                    // coins are no longer used for this order
                    buyerHsScore = 0;
                    txt_useicon.setText("");
                    tv_total_price.setText("￥" + new DecimalFormat("0.00").format(total));
                }
            }
        });

        // the stored default address is comma-separated: index 3 is the address id, index 4 its owner's user id
        String address = SettingUtil.getDefaultAddressStr();
        // A stored string that contains "null" anywhere, e.g. from an unset field, is skipped
        // entirely.
        if (!TextUtils.isEmpty(address) && !address.contains("null")) {
            String userId = LoginManager.getInstance(this).getUserId();
            try {
                String[] contact = address.split(",");
                // Fewer than five fields or a null user id throws; the catch logs it and leaves
                // deliverAddrId null.
                if (userId.equals(contact[4])) {
                    this.deliverAddrId = contact[3];
                }
            } catch (Exception e) {
                LogManager.e(getClass().getName(), e.getMessage());
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // loadData runs on each resume while bResult is false; bResult is only ever reset here.
        // Since onActivityResult runs before onResume, a picked address is fetched again here by
        // its new id.
        if (!bResult) {
            loadData();
        }
        if (bResult) {
            bResult = false;
        }
    }

    /**
     * Looks up the address by deliverAddrId, which may still be null here. Code 0 means no
     * address: the id is cleared, and if the stub is already inflated, its fields are hidden and
     * its tip is shown.
     */
    private void loadData() {
        showProgressDialog("请稍候...");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("addrId", deliverAddrId);
        NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_PRODUCT_GET_DELIVERY_ADDRESS,
                new ResponseCallback() {

                    @Override
                    public void onRequestSucess(ResponseMessage message) {
                        dismissProgressDialog();
                        if (message.getResultCode() == 0) {
                            deliverAddrId = null;
                            if (bSubViewVisable) {
                                TextView txt_to = (TextView) findViewById(R.id.txt_to);
                                TextView txt_phone = (TextView) findViewById(R.id.txt_phone);
                                TextView txt_address = (TextView) findViewById(R.id.txt_address);
                                TextView tv_tips = (TextView) findViewById(R.id.stub_tv_tips);

                                txt_to.setVisibility(View.INVISIBLE);
                                txt_phone.setVisibility(View.INVISIBLE);
                                txt_address.setVisibility(View.INVISIBLE);
                                tv_tips.setVisibility(View.VISIBLE);
                            }
                        } else if (message.getResultMap() != null) {
                            AddressVO item = message.getResultMap().getAddress();
                            if (item != null) {
                                // A response missing the receiver, phone or province is ignored,
                                // leaving the views and deliverAddrId as they were.
                                if (null == item.getReceiverName() || null == item.getPhoneNum()
                                        || null == item.getProvinceName())
                                    return;

                                // First display: hide the outer tip and inflate the stub that
                                // holds the address fields.
                                if (!bSubViewVisable) {
                                    tv_tips.setVisibility(View.GONE);
                                    ViewStub stub = (ViewStub) findViewById(R.id.stub_address);
                                    stub.setVisibility(View.VISIBLE);

                                    bSubViewVisable = true;
                                }
                                TextView txt_to = (TextView) findViewById(R.id.txt_to);
                                TextView txt_phone = (TextView) findViewById(R.id.txt_phone);
                                TextView txt_address = (TextView) findViewById(R.id.txt_address);
                                // The parts are joined with no separator and, unlike in
                                // updateAddressUI, not passed through formatAddress.
                                String addr = item.getProvinceName()
                                        + item.getCityName() + item.getDistrictName()
                                        + item.getDetailAddr();

                                txt_to.setText(item.getReceiverName());
                                txt_phone.setText(item.getPhoneNum());
                                txt_address.setText(addr);
                                // The id is replaced by the one the server returned.
                                deliverAddrId = item.getId();
                            }
                        }
                    }

                    @Override
                    public void onRequestFiled(String err) {
                        dismissProgressDialog();
                    }
                }, params);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.titlebar_leftbutton:
                onBackPressed();
                break;
            case R.id.relative_imgtxt:
                intent = new Intent(this, CHAddressListActivity.class);
                intent.putExtra("get", true);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_paynow:
                if (!TextUtils.isEmpty(deliverAddrId)) {

                    // coins cover the whole amount: ask before submitting
                    if (buyerHsScore - (int) NumberUtil.mul(100, total) == 0) {
                        // The message shows the coins and their value at 100 per unit, e.g. 2500
                        // coins shows ¥25.00.
                        showTipDialog("共消费积分" + buyerHsScore + "个,抵￥" + new DecimalFormat("0.00").format(buyerHsScore / 100f));
                    } else {
                        addNewOder();
                    }

                } else {
                    // Without an address id, nothing is sent and only a toast appears.
                    Utils.showToast(this, "请填写有效收货地址!");
                }
                break;
        }
    }


    /**
     * Cancel only closes the dialog; confirm closes it and then submits through addNewOder.
     */
    private void showTipDialog(String msg) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("金币全额付款？")
                .setContentText(msg)
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        addNewOder();
                    }
                })
                .show();
    }

    /**
     * Only read and reset in onResume.
     */
    private boolean bResult = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches the picker started from relative_imgtxt; the picker must return
        // result code 1001 with an "address" extra.
        if (requestCode == 0 && resultCode == 1001) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("address")) {
                    AddressVO item = (AddressVO) bundle.get("address");
                    updateAddressUI(item);
                }
            }
        }
    }

    /**
     * Unlike loadData's code-0 branch, which hides the fields and shows the stub's tip, this shows
     * the fields, hides both tips and adopts the picked address's id.
     */
    private void updateAddressUI(AddressVO item) {
        tv_tips.setVisibility(View.GONE);

        if (!bSubViewVisable) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_address);
            stub.setVisibility(View.VISIBLE);

            bSubViewVisable = true;
        }
        TextView txt_to = (TextView) findViewById(R.id.txt_to);
        TextView txt_phone = (TextView) findViewById(R.id.txt_phone);
        TextView txt_address = (TextView) findViewById(R.id.txt_address);
        // This local variable shadows the field: it is the tip inside the inflated stub, not the
        // outer tip hidden above.
        TextView tv_tips = (TextView) findViewById(R.id.stub_tv_tips);
        String addr = item.getProvinceName()
                + item.getCityName() + item.getDistrictName()
                + item.getDetailAddr();

        addr = formatAddress(addr);
        txt_to.setText(item.getReceiverName());
        txt_phone.setText(item.getPhoneNum());
        txt_address.setText(addr);

        txt_to.setVisibility(View.VISIBLE);
        txt_phone.setVisibility(View.VISIBLE);
        txt_address.setVisibility(View.VISIBLE);
        tv_tips.setVisibility(View.INVISIBLE);
        this.deliverAddrId = item.getId();
    }

    /**
     * Coins spent on the order: 0 when the box is unchecked, otherwise set by loadMyScore. It is
     * sent with the order, passed to the pay screen and compared in onClick.
     */
    protected int buyerHsScore;

    /**
     * Only result code 1 with a result map, while the coin box is checked, updates anything. A
     * failed request leaves the previous values. For example, with a total of 25.00, 2500 coins
     * are needed: a balance of 800 spends all 800 and shows ¥17.00, while a balance of 3000
     * spends 2500 and shows ¥0.00.
     */
    protected void loadMyScore() {
        RequestParams params = new RequestParams();
        NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_MY_SCORE,
                new ResponseCallback() {
                    @Override
                    public void onRequestSucess(ResponseMessage message) {
                        Integer isRegister = message.getResultCode();

                        if (isRegister == 1) {
                            // The box is checked again because the user may have unchecked it
                            // before the response arrived.
                            if (message.getResultMap() != null && rb_useicon.isChecked()) {
                                hsScore = message.getResultMap().getHsScore();

                                // 100 coins per currency unit
                                double needScore = NumberUtil.mul(100, total);

                                // The cast drops the fraction of needScore before the balance is
                                // compared with it.
                                if (hsScore < (int) needScore) {
                                    txt_useicon.setText("可用金币" + hsScore + "个,可抵￥" + (new DecimalFormat("0.00").format(hsScore / 100f)));
                                    buyerHsScore = hsScore;
                                    tv_total_price.setText("￥" + new DecimalFormat("0.00").format(total - (hsScore / 100f)));
                                } else {
                                    // The spend is capped at the amount needed, so buyerHsScore
                                    // equals the full amount, which onClick uses to ask for
                                    // confirmation.
                                    buyerHsScore = (int) needScore;
                                    txt_useicon.setText("可用金币" + buyerHsScore + "个,可抵￥" + (new DecimalFormat("0.00").format(total)));
                                    tv_total_price.setText("￥" + new DecimalFormat("0.00").format(0));
                                }
                            }
                        }
                    }

                    @Override
                    public void onRequestFiled(String err) {
                    }
                }, params);
    }
}
