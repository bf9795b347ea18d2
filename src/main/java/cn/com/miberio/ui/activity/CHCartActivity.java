/*
 * Shows the user's shopping cart as a pull-to-refresh list and keeps a selection of its rows in
 * step with the total price label, the checkout button, the delete button and the select-all
 * checkbox. loadData fetches the whole cart on create and on each refresh, and selects every row.
 * It then shows either the list with its bottom toolbar or a centred empty-cart tip. The public
 * methods selectItem, unSelectItem, updateCount, deleteItem and deleteCarts change one row or the
 * selection and then redraw those same widgets from feeds, select_feeds and size. Checkout passes
 * the selected rows and their total to the order confirmation screen.
 */
package cn.com.miberio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.json.ParserManager;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.adapter.CHCartAdapter;
import cn.com.miberio.ui.entity.CartVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.ui.widget.VPullListView;
import cn.com.miberio.ui.widget.VPullListView.OnRefreshLoadingMoreListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class CHCartActivity extends CHBaseActivity implements OnClickListener,
        OnRefreshLoadingMoreListener {

    RelativeLayout toolbar;
    /**
     * Rows from the last successful load; null until the first load returns a result.
     */
    List<CartVO> feeds;
    /**
     * Rows currently selected, created in onCreate; loads and select-all clear and refill this
     * same list rather than replacing it.
     */
    List<CartVO> select_feeds;
    /**
     * Row count copied from feeds after loads and deletions; whenever it equals the selection
     * size, the select-all checkbox is checked.
     */
    int size;
    VPullListView listView;
    CheckBox cart_cb_selected;
    TextView tv_total;
    Button btn_cart_js;
    Button btn_del;
    CHCartAdapter adapter;
    private TitleBar titleBar;
    /**
     * Empty-cart view, inflated on the first showTips call and reused after that.
     */
    private View view_tips;
    private RelativeLayout relativeLayout;
    private List<CartVO> delFeeds;

    /**
     * 根据列表计算金额
     */
    final double caculateBySelected(List<CartVO> feeds) {

        // Sums count times current price over the given rows, e.g. 2 × 9.90 plus 1 × 5.00 gives
        // 24.80, which callers format with "0.00" as "￥24.80"; a null or empty list gives 0, shown
        // as "￥0.00".
        double amount = 0d;
        if (feeds == null || feeds.isEmpty())
            return amount;
        for (CartVO item : feeds) {
            amount += item.getProductShoppingCount()
                    * item.getProductCurPrice();
        }
        return amount;
    }

    final void hideTips() {
        // The tip is removed only if it was ever inflated; before the first showTips there is
        // nothing to remove.
        if (view_tips != null)
            relativeLayout.removeView(view_tips);
    }

    private void initViews() {

        titleBar = (TitleBar) findViewById(R.id.TitleBars);

        cart_cb_selected = (CheckBox) findViewById(R.id.cart_cb_selected);

        listView = (VPullListView) findViewById(R.id.com_pull_listview);

        toolbar = (RelativeLayout) findViewById(R.id.toolbar);

        // Kept hidden until a load returns at least one row.
        toolbar.setVisibility(View.GONE);

        relativeLayout = (RelativeLayout) findViewById(R.id.sub_layout);

        tv_total = (TextView) findViewById(R.id.tv_total);
        btn_cart_js = (Button) findViewById(R.id.btn_cart_js);
        btn_cart_js.setOnClickListener(this);
        titleBar.setWidgetClick(this);

        // The title bar's right button serves as the delete-selected button.
        btn_del = titleBar.getRightButton();
        btn_del.setText("删除");

        adapter = new CHCartAdapter(this);

        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        // The whole cart arrives in one request, and onLoadMore does nothing, so loading more is
        // locked.
        listView.lockLoadMore();

        // Starts checked because every successful load selects all rows.
        cart_cb_selected.setChecked(true);

        cart_cb_selected.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The checkbox has already toggled when the click arrives, so isChecked is the
                // state the user just chose.
                if (cart_cb_selected.isChecked()) {

                    select_feeds.clear();
                    select_feeds.addAll(feeds);
                    adapter.selectedAll(select_feeds);
                    btn_del.setVisibility(View.VISIBLE);
                    tv_total.setText("￥"
                            + new DecimalFormat("0.00")
                                    .format(caculateBySelected(select_feeds)));
                    btn_cart_js.setText("结算(" + select_feeds.size() + ")");
                    btn_cart_js.setClickable(true);

                } else {

                    select_feeds.clear();
                    adapter.selectedAll(select_feeds);
                    btn_del.setVisibility(View.INVISIBLE);
                    tv_total.setText("￥"
                            + new DecimalFormat("0.00")
                                    .format(caculateBySelected(select_feeds)));
                    btn_cart_js.setText("结算");
                    btn_cart_js.setClickable(false);

                }
            }
        });
    }

    private void loadData() {

        RequestParams rp = new RequestParams();
        // The same request serves the first load and every pull-to-refresh; it carries no
        // parameters.
        NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_CART_LIST,
                new ResponseCallback() {

                    @Override
                    public void onRequestFiled(String message) {
                        
                        // On failure only the refresh indicator stops; the list and selection on
                        // screen stay as they were.
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onRequestSucess(ResponseMessage message) {

                        listView.onRefreshComplete();

                        ResultMap result = message.getResultMap();

                        // A reply without a result map leaves the screen unchanged.
                        if (null == result)
                            return;

                        feeds = result.getShoppingCartList();

                        // An empty or missing list clears the adapter, hides the toolbar and
                        // delete button, saves a cart count of 0 and shows the empty tip.
                        if (feeds == null || feeds.isEmpty()) {

                            adapter.setDatas(feeds);
                            adapter.selectedAll(select_feeds);
                            adapter.notifyDataSetChanged();
                            toolbar.setVisibility(View.GONE);
                            btn_del.setVisibility(View.INVISIBLE);
                            SettingUtil.saveCartNum(0);
                            showTips();

                            return;
                        }

                        size = feeds.size();
                        hideTips();

                        // Each load discards the previous selection and selects every row again.
                        select_feeds.clear();
                        select_feeds.addAll(feeds);

                        listView.lockRefresh();

                        adapter.selectedAll(select_feeds);
                        adapter.setDatas(feeds);
                        adapter.notifyDataSetChanged();
                        toolbar.setVisibility(View.VISIBLE);

                        // The selection was just filled from a non-empty feeds, so this branch
                        // runs and the sizes match, which checks the select-all box.
                        if (select_feeds.size() > 0) {
                            btn_del.setVisibility(View.VISIBLE);
                            tv_total.setText("￥"
                                    + new DecimalFormat("0.00")
                                            .format(caculateBySelected(select_feeds)));
                            btn_cart_js.setText("结算(" + select_feeds.size()
                                    + ")");

                            if (feeds.size() == select_feeds.size()) {
                                cart_cb_selected.setChecked(true);
                            } else {
                                cart_cb_selected.setChecked(false);
                            }
                        }

                        // The saved cart count is the number of rows, not the sum of item
                        // quantities.
                        SettingUtil.saveCartNum(feeds.size());
                    }
                }, rp);
    }

    /** 显示提示 **/
    final void showTips() {
        if (view_tips == null)
            view_tips = LayoutInflater.from(this).inflate(
                    R.layout.layout_cart_empty_tip_compenent, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Removing first stops the already-attached tip view from being added a second time,
        // because addView rejects a child that already has a parent.
        relativeLayout.removeView(view_tips);
        relativeLayout.addView(view_tips, lp);
        Button btn_go = (Button) view_tips.findViewById(R.id.btn_cart_go);
        btn_go.setOnClickListener(this);
    }

    public void deleteCarts(final List<CartVO> feedLists) {
        showProgressDialog("请稍候...");
        RequestParams rp = new RequestParams();
        // The ids of the rows to delete are sent as one JSON array in the cartIds body parameter.
        List<String> ids = new ArrayList<String>();
        for (CartVO cart : feedLists) {
            ids.add(cart.getId());
        }
        rp.addBodyParameter("cartIds",
                ParserManager.getInstance().ObjectToJson(ids));
        NetworkManager.getInstance(this).sendRequest(
                ApiUrl.URL_CART_DELETE, new ResponseCallback() {

                    @Override
                    public void onRequestSucess(ResponseMessage message) {
                        listView.onRefreshComplete();
                        btn_del.setClickable(true);
                        // Local lists change only when the server answers with result code 1; any
                        // other code leaves the cart as it was.
                        if (message.getResultCode() == 1) {
                            // Removal matches rows by CartVO equality. When the argument is
                            // select_feeds itself, as it is from the delete dialog, the next line
                            // empties the selection.
                            feeds.removeAll(feedLists);
                            select_feeds.removeAll(feedLists);
                            SettingUtil.saveCartNum(feeds.size());
                            size = feeds.size();
                            adapter.setDatas(feeds);
                            adapter.selectedAll(select_feeds);
                            adapter.notifyDataSetChanged();

                            if (size == 0) {
                                toolbar.setVisibility(View.GONE);
                                btn_del.setVisibility(View.INVISIBLE);
                            }

                            if (size == 0) {
                                toolbar.setVisibility(View.GONE);
                                btn_del.setVisibility(View.INVISIBLE);
                                showTips();
                                SettingUtil.saveCartNum(0);
                            } else {
                                hideTips();
                            }
                            // With nothing left selected, the total shows ￥0.00 and checkout is
                            // disabled.
                            if (select_feeds.size() == 0) {
                                adapter.unSelectedAll();
                                btn_del.setVisibility(View.INVISIBLE);
                                tv_total.setText("￥"
                                        + new DecimalFormat("0.00")
                                                .format(caculateBySelected(select_feeds)));
                                btn_cart_js.setText("结算");
                                btn_cart_js.setClickable(false);
                            } else {
                                tv_total.setText("￥"
                                        + new DecimalFormat("0.00")
                                                .format(caculateBySelected(select_feeds)));
                                btn_cart_js.setText("结算(" + select_feeds.size()
                                        + ")");
                                btn_cart_js.setClickable(true);
                            }
                            // After every row is deleted, size and selection are both 0, so the
                            // select-all box ends up checked.
                            if (size == select_feeds.size()) {
                                cart_cb_selected.setChecked(true);
                            } else {
                                cart_cb_selected.setChecked(false);
                            }
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onRequestFiled(String message) {
                        listView.onRefreshComplete();
                        // Re-enables the delete button, which the confirm dialog disabled; the
                        // success callback also does this whatever the result code.
                        btn_del.setClickable(true);
                        dismissProgressDialog();
                    }
                }, rp);
    }

    /**
     * 修改一行的数量: 服务端改成功后才显示新数量并重算合计, 被拒时保持原样
     */
    public void updateCount(final CartVO cart, final int count) {
        showProgressDialog("请稍候...");
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("cartId", cart.getId());
        rp.addBodyParameter("productShoppingCount", count + "");
        NetworkManager.getInstance(this).sendRequest(
                ApiUrl.URL_CART_COUNT, new ResponseCallback() {

                    @Override
                    public void onRequestSucess(ResponseMessage message) {
                        // The total is computed from select_feeds, so changing the count of a row
                        // that is not selected leaves the total as it was.
                        if (message.getResultCode() == 1) {
                            cart.setProductShoppingCount(count);
                            adapter.notifyDataSetChanged();
                            tv_total.setText("￥"
                                    + new DecimalFormat("0.00")
                                            .format(caculateBySelected(select_feeds)));
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onRequestFiled(String message) {
                        dismissProgressDialog();
                    }
                }, rp);
    }

    /**
     * Removes a row locally only; no delete request is sent from here.
     */
    public void deleteItem(CartVO feed) {

        if (null == feeds || feeds.isEmpty())
            return;

        feeds.remove(feed);

        // The row also leaves the selection, so the total and the checkout count drop with it.
        if (select_feeds.contains(feed))
            select_feeds.remove(feed);

        size = feeds.size();
        adapter.setDatas(feeds);
        adapter.selectedAll(select_feeds);
        adapter.notifyDataSetChanged();
        if (size == 0) {
            toolbar.setVisibility(View.GONE);
            btn_del.setVisibility(View.INVISIBLE);
            showTips();
            SettingUtil.saveCartNum(0);

        } else {
            SettingUtil.saveCartNum(feeds.size());
            hideTips();
        }
        if (select_feeds.size() == 0) {
            btn_del.setVisibility(View.INVISIBLE);
            tv_total.setText("￥"
                    + new DecimalFormat("0.00")
                            .format(caculateBySelected(select_feeds)));
            btn_cart_js.setText("结算");
            btn_cart_js.setClickable(false);
        } else {
            tv_total.setText("￥"
                    + new DecimalFormat("0.00")
                            .format(caculateBySelected(select_feeds)));
            btn_cart_js.setText("结算(" + select_feeds.size() + ")");
            btn_cart_js.setClickable(true);
        }
        // Compares the new row count with the selection, e.g. 3 rows with 3 selected checks the
        // box, and 3 rows with 2 selected clears it.
        if (size == select_feeds.size()) {
            cart_cb_selected.setChecked(true);
        } else {
            cart_cb_selected.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_leftbutton:
                onBackPressed();
                break;
            case R.id.btn_cart_js:

                // Checkout does nothing while no row is selected.
                if (select_feeds == null || select_feeds.isEmpty())
                    return;

                Intent intent = new Intent();
                intent.setClass(this, CHProductConfirmOrderListActivity.class);
                Bundle bundle = new Bundle();
                // The live selection list is passed as the Serializable "feeds" extra, and its
                // price sum is passed as "total".
                bundle.putSerializable("feeds",
                        (Serializable) select_feeds);

                bundle.putDouble("total", caculateBySelected(select_feeds));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_cart_go:
                exit();
                break;
            case R.id.titlebar_rightbutton:
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("亲，确定要删除?")
                        .setContentText("删除后将从购物车消失!")
                        .setConfirmText("删除")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                // Blocks repeated deletes until deleteCarts gets a reply, success
                                // or failure.
                                btn_del.setClickable(false);
                                deleteCarts(select_feeds);
                                dialog.dismiss();
                            }
                        }).show();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // Must exist before initViews and loadData, since the select-all listener and the load
        // callback both read it.
        select_feeds = new ArrayList<CartVO>();
        initViews();
        loadData();

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

        // A refresh reloads the whole cart and resets the selection to all rows.
        loadData();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Adds the row with no duplicate check. The select-all box is turned on here when the
     * selection reaches size, but never turned off here.
     */
    public void selectItem(CartVO feed) {

        select_feeds.add(feed);

        if (select_feeds.size() > 0) {

            btn_del.setVisibility(View.VISIBLE);
        }
        if (size == select_feeds.size()) {
            cart_cb_selected.setChecked(true);
        }

        tv_total.setText("￥"
                + new DecimalFormat("0.00")
                        .format(caculateBySelected(select_feeds)));
        btn_cart_js.setText("结算(" + select_feeds.size() + ")");
        btn_cart_js.setClickable(true);
        adapter.selectedAll(select_feeds);

    }

    public void unSelectItem(CartVO feed) {
        if (select_feeds != null && !select_feeds.isEmpty())
            select_feeds.remove(feed);

        if (select_feeds == null || select_feeds.size() == 0) {
            btn_del.setVisibility(View.INVISIBLE);
            tv_total.setText("￥"
                    + new DecimalFormat("0.00")
                            .format(caculateBySelected(select_feeds)));
            btn_cart_js.setText("结算");
            btn_cart_js.setClickable(false);
        } else {
            tv_total.setText("￥"
                    + new DecimalFormat("0.00")
                            .format(caculateBySelected(select_feeds)));
            btn_cart_js.setText("结算(" + select_feeds.size() + ")");
            btn_cart_js.setClickable(true);
        }
        adapter.selectedAll(select_feeds);

        // Removing any row from the selection always unchecks select-all.
        cart_cb_selected.setChecked(false);

    }

}
