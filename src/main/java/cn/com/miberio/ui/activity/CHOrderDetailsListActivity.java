/*
 * Shows one order passed in the launching intent's extras under "data": it fills the sub-order
 * list, the price totals, the status text, the receiver details and the coin deduction. It then
 * sets the title bar's right button and the bottom toolbar according to the trade status. onCreate
 * looks up the views before dealData writes into them. onClick reads the shared orderDO at click
 * time. Trade status 2 confirms receipt through a dialog and a request that updates orderDO in
 * place, 3 opens logistics, and 0 offers deletion, which on success returns result 1001 and
 * finishes. The pay button hands orderDO to the payment screen.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.adapter.CHOrderSubListAdapter;
import cn.com.miberio.ui.entity.AddressVO;
import cn.com.miberio.ui.entity.OrderDO;
import cn.com.miberio.ui.entity.OrderVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;
import cn.com.miberio.ui.widget.CHMyListView;
import cn.com.miberio.ui.widget.TitleBar;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * @title 订单明细Activity
 */
public class CHOrderDetailsListActivity extends CHBaseActivity implements View.OnClickListener
{

    // 订单信息描述
    OrderDO orderDO;
    // 收货地址信息
    TextView txt_to, txt_phone, txt_address;
    private TextView tv_coin, // 金币信息
            tv_cost, // 费用信息
            tv_total_price,// 总价
            tv_total,// 总计
            tv_time, // 下单时间
            tv_status, // 订单状态
            tv_orderId; // 订单ID信息
    private Button btn_paynow;// 立即支付
    private CHMyListView lv_list;
    // 子订单适配器
    private CHOrderSubListAdapter subAdapter;
    /**
     * Looked up only when the trade status is 0, keyed by the order status code; a code with no
     * entry gives null from get.
     */
    private static final Map<Integer, String> orderStatus = new HashMap<Integer, String>();
    /**
     * Keyed by a non-zero trade status; there is no key 0 because dealData uses orderStatus in
     * that case.
     */
    private static final Map<Integer, String> tradeStatus = new HashMap<Integer, String>();
    // titleBar
    TitleBar product_titlebar;
    /**
     * Container the progress bar is added to by showProgress and removed from by hideProgress.
     */
    private RelativeLayout relativeLayout;
    // 底部工具栏
    private RelativeLayout layout_toolbar;
    // 进度条
    private ProgressBar pb;

    static
    {
        orderStatus.put(0, "订单未付款");
        orderStatus.put(1, "订单已过期");
        orderStatus.put(2, "订单已删除");

        tradeStatus.put(1, "等待卖家发货");
        tradeStatus.put(2, "卖家已发货");
        tradeStatus.put(3, "已收货");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_list);
        // Must run before dealData, because dealData writes into the fields that initiews assigns.
        initiews();
        dealData();
    }

    private void initiews()
    {
        product_titlebar = (TitleBar) findViewById(R.id.TitleBars);
        // Title bar clicks reach onClick, which tells the two buttons apart by the ids
        // titlebar_leftbutton and titlebar_rightbutton.
        product_titlebar.setWidgetClick(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.sub_layout);
        layout_toolbar = (RelativeLayout) findViewById(R.id.bottom_bar);
        txt_to = (TextView) findViewById(R.id.txt_to);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_address = (TextView) findViewById(R.id.txt_address);
        lv_list = (CHMyListView) findViewById(R.id.lv_list);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_orderId = (TextView) findViewById(R.id.tv_orderId);
        tv_coin = (TextView) findViewById(R.id.tv_coin);
        tv_cost = (TextView) findViewById(R.id.tv_cost);
        btn_paynow = (Button) findViewById(R.id.btn_paynow);
        btn_paynow.setOnClickListener(this);

    }

    @SuppressWarnings("unchecked")
    private void dealData()
    {
        Bundle bundle = getIntent().getExtras();
        // Without a "data" extra, nothing below runs: orderDO stays null and the views keep their
        // layout defaults.
        if (bundle != null && bundle.containsKey("data"))
        {
            // The extra must be an OrderDO, or this cast throws ClassCastException.
            orderDO = (OrderDO) bundle.get("data");
            subAdapter = new CHOrderSubListAdapter(this);
            lv_list.setAdapter(subAdapter);
            subAdapter.setDatas(orderDO.getSubList());
            subAdapter.notifyDataSetChanged();
            // Sum of unit price times count over all sub-orders; for example, items at 12.5 × 2
            // and 5 × 1 give 30.0, shown as "￥30.00".
            double total = 0;
            for (OrderVO vo : orderDO.getSubList())
            {
                total = total + vo.getProductCurPrice() * vo.getProductOrderCount();
            }

            // Both the price and total fields show the same sum; the "0.00" pattern always prints
            // two decimals.
            tv_total_price.setText("￥" + new DecimalFormat("0.00").format(total));
            tv_total.setText("￥" + new DecimalFormat("0.00").format(total));
            tv_time.setText(orderDO.getGmtCreate());
            // Trade status 0 takes its text from orderStatus. Any other status takes its text from
            // tradeStatus and also sets the right button: hidden for 1, the confirm-receipt label
            // for 2, the view-logistics label for 3.
            if (orderDO.getTradeStatus() == 0)
            {
                tv_status.setText(orderStatus.get(orderDO.getOrderStatus()));
            }
            else
            {
                tv_status.setText(tradeStatus.get(orderDO.getTradeStatus()));
                if (orderDO.getTradeStatus() == 1)
                {
                    product_titlebar.getRightButton().setVisibility(View.GONE);
                }
                if (orderDO.getTradeStatus() == 2)
                {
                    product_titlebar.getRightButton().setVisibility(View.VISIBLE);
                    product_titlebar.getRightButton().setText("确认收货");
                }
                if (orderDO.getTradeStatus() == 3)
                {
                    product_titlebar.getRightButton().setVisibility(View.VISIBLE);
                    product_titlebar.getRightButton().setText("查看物流");
                }

            }
            tv_orderId.setText(orderDO.getPayId());
            // The bottom toolbar, which holds the pay button, stays visible only while the trade
            // status is 0.
            if (orderDO.getTradeStatus() != 0)
            {
                layout_toolbar.setVisibility(View.GONE);
            }
            // Receiver name, phone and address come from the first sub-order only; with a null or
            // empty sub list these fields keep their layout text.
            if (orderDO.getSubList() != null && !orderDO.getSubList().isEmpty())
            {
                OrderVO vo = orderDO.getSubList().get(0);
                txt_to.setText(vo.getReceiverName());
                txt_phone.setText(vo.getPhoneNum());
                txt_address.setText(formatAddress(vo.getAddrDesc()));
            }
            // Coins convert at 100 per yuan. For example, 250 coins shows "250金币抵￥2.5", and with a
            // total of 30.0 the cost is "￥27.50". Math.abs keeps the shown cost non-negative, so a
            // total of 1.0 with 250 coins shows "￥1.50".
            if (orderDO.getBuyerHsScore() > 0)
            {
                tv_coin.setText(String.valueOf(orderDO.getBuyerHsScore()) + "金币抵￥" + orderDO.getBuyerHsScore() / 100f);
                tv_cost.setText("￥" + new DecimalFormat("0.00").format(Math.abs(total - orderDO.getBuyerHsScore() / 100f)));
            }
            else
            {
                tv_coin.setText("未使用金币");
                // With zero coins the same formula leaves the cost equal to the total.
                tv_cost.setText("￥" + new DecimalFormat("0.00").format(Math.abs(total - orderDO.getBuyerHsScore() / 100f)));
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.titlebar_leftbutton:
            onBackPressed();
            break;
        case R.id.titlebar_rightbutton:
            // The action depends on the trade status at click time. After confirmOrder succeeds
            // and sets status 3, the same button opens logistics. Status 1 has no action here.
            if (orderDO.getTradeStatus() == 2)
            {
                confirmOrder();
            }
            if (orderDO.getTradeStatus() == 3)
            {
                gotoLogistics();
            }
            // Deletion runs only from the dialog's confirm button; cancel just dismisses the
            // dialog.
            if (orderDO.getTradeStatus() == 0)
            {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("亲，确定要删除?").setContentText("您将错过一次优惠的机会!").setCancelText("再想想").setConfirmText("删除").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog)
                    {
                        sweetAlertDialog.dismiss();
                    }

                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog)
                    {
                        sweetAlertDialog.dismiss();
                        deleteData();
                    }

                }).show();
            }
            break;
        case R.id.btn_paynow:
            // The whole order, not only its id, is handed to the payment screen under "order".
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", orderDO);
            turnToNextActivity(CHSelectPayWayActivity.class, bundle);
            break;
        default:
            break;
        }
    }

    /**
     * Uses the first sub-order's id, so it needs a non-empty sub list.
     */
    private void gotoLogistics()
    {
        Intent intent = new Intent();
        intent.setClass(this, CHLogisticsDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderDO.getSubList().get(0).getOrderId());
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * The request is sent only from the confirm button. On failure the dialog is not dismissed, so
     * it stays open behind the failure toast.
     */
    private void confirmOrder()
    {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("亲，确认收货吗?").setContentText("").setConfirmText("确认").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
        {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog)
            {
                sweetAlertDialog.dismiss();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
        {

            @Override
            public void onClick(final SweetAlertDialog sweetAlertDialog)
            {
                RequestParams params = new RequestParams();
                params.addBodyParameter("orderId", orderDO.getSubList().get(0).getOrderId());
                NetworkManager.getInstance(CHOrderDetailsListActivity.this).sendRequest(ApiUrl.URL_ORDER_CONFIRM, new ResponseCallback()
                {

                    @Override
                    public void onRequestSucess(ResponseMessage msg)
                    {
                        // Success needs both a non-null result map and result code 1. Any other
                        // response falls through to the failure toast.
                        if (msg.getResultMap() != null)
                        {
                            if (msg.getResultCode() == 1)
                            {
                                // Updates the local order, status text and button label to match
                                // what dealData shows for status 3. The button is already visible
                                // from status 2.
                                orderDO.setTradeStatus(3);
                                tv_status.setText(tradeStatus.get(3));
                                product_titlebar.getRightButton().setText("查看物流");
                                sweetAlertDialog.dismiss();
                                return;
                            }
                        }
                        Toast.makeText(CHOrderDetailsListActivity.this, "确认收货失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRequestFiled(String msg)
                    {
                        Toast.makeText(CHOrderDetailsListActivity.this, "确认收货失败", Toast.LENGTH_SHORT).show();
                    }
                }, params);
            }
        }).show();
    }

    /**
     * 删除未付款的订单
     */
    final void deleteData()
    {
        // The delete request is keyed by payId. The progress dialog is dismissed on both outcomes.
        showProgressDialog("删除订单...");
        RequestParams params = new RequestParams();
        params.addBodyParameter("payId", orderDO.getPayId());
        NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_ORDER_DELETEV30, new ResponseCallback()
        {
            @Override
            public void onRequestFiled(String msg)
            {
                dismissProgressDialog();
            }

            @Override
            public void onRequestSucess(ResponseMessage msg)
            {
                dismissProgressDialog();
                // Only result code 1 finishes the screen, with result 1001; CHOrderListActivity
                // reloads its list on that code for request code 0. Other codes leave the screen
                // as it is, with no message.
                if (msg.getResultCode() == 1)
                {
                    hideProgress();
                    Intent intent = new Intent();
                    setResult(1001, intent);
                    finish();
                }
            }
        }, params);
    }

    /**
     * Fetches the delivery address by the first sub-order's deliverAddrId and overwrites the
     * receiver fields.
     */
    private void loadData()
    {
        showProgressDialog("请稍候...");
        RequestParams params = new RequestParams();
        // 通过地址ID来取相关地址信息
        params.addQueryStringParameter("addrId", orderDO.getSubList().get(0).getDeliverAddrId());

        NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_PRODUCT_GET_DELIVERY_ADDRESS, new ResponseCallback()
        {
            @Override
            public void onRequestFiled(String msg)
            {
                dismissDialog();
            }

            @Override
            public void onRequestSucess(ResponseMessage msg)
            {
                hideProgress();
                if (msg.getResultMap() != null)
                {
                    if (msg.getResultCode() == 1)
                    {
                        ResultMap map = msg.getResultMap();
                        AddressVO vo = map.getAddress();
                        // The fields are overwritten only when name, phone and province are all
                        // non-null.
                        if (vo != null && vo.getReceiverName() != null && vo.getPhoneNum() != null && vo.getProvinceName() != null)
                        {
                            txt_to.setText(vo.getReceiverName());
                            txt_phone.setText(vo.getPhoneNum());
                            // Province, city, district and detail are joined with no separator.
                            String address = vo.getProvinceName() + vo.getCityName() + vo.getDistrictName() + vo.getDetailAddr();
                            txt_address.setText(address);
                        }
                    }
                }
            }
        }, params);
    }

    /**
     * 隐藏Progress
     */
    final void hideProgress()
    {
        // pb is kept after removal, so showProgress can reuse the same instance.
        if (pb != null)
        {
            relativeLayout.removeView(pb);
        }
    }

    /**
     * 显示Progress
     */
    private void showProgress()
    {
        // Creates a single ProgressBar lazily and reuses it across calls.
        if (pb == null)
        {
            pb = new ProgressBar(this);
        }
        pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.big_progressbar));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Removing first keeps the bar from being added while it still has a parent, which addView
        // rejects; removing a view that is not a child does nothing.
        relativeLayout.removeView(pb);
        pb.setFocusable(true);
        relativeLayout.addView(pb, params);
    }
}
