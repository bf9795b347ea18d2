/*
 * Loads the user's order list from the server into a pull-to-refresh list. It shows an empty-state
 * tip over the list when the response has no orders. The list reloads on create, on
 * pull-to-refresh, through refreshUI, and when a details screen started with request code 0
 * returns 1001 after deleting an order. The title bar's right button opens settings. The tip's
 * button sets the main activity's reset flag and calls exit.
 */
package cn.com.miberio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.CHMainActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.ui.adapter.CHOrderSuperListAdapter;
import cn.com.miberio.ui.entity.OrderDO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.entity.ResultMap;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.ui.widget.VPullListView;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 订单列表Activity
 * 
 */
@SuppressLint("HandlerLeak")
public class CHOrderListActivity extends CHBaseActivity implements View.OnClickListener, VPullListView.OnRefreshLoadingMoreListener
{
    private TitleBar titleBar;
    private View view_tips; // tip提示view
    // 缓存订单列表
    private static final String ORDER_LIST_CACHE = "order_list_cache";
    // 从网络获取
    List<OrderDO> feeds;
    // 订单列表适配器
    CHOrderSuperListAdapter adapter;
    // 自定义Listview
    VPullListView listView;
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initViews();
        loadData();
    }

    @Override
    protected void onResume()
    {

        super.onResume();
    }

    public void refreshUI()
    {
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the result CHOrderDetailsListActivity sets after a successful delete, so the
        // deleted order disappears on reload.
        if (requestCode == 0 && resultCode == 1001)
        {
            loadData();
        }
    }

    private void initViews()
    {
        titleBar = (TitleBar) findViewById(R.id.TitleBars);
        listView = (VPullListView) findViewById(R.id.com_pull_listview);
        titleBar.setWidgetClick(this);
        Drawable right_img = getResources().getDrawable(R.drawable.icon_order_choose_bg);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size.
        right_img.setBounds(0, 0, right_img.getMinimumWidth(), right_img.getMinimumHeight());
        titleBar.getRightButton().setCompoundDrawables(null, null, right_img, null);
        adapter = new CHOrderSuperListAdapter(this);

        listView.setOnRefreshListener(this);
        findViewById(R.id.titlebar_leftbutton).setOnClickListener(this);
        listView.setAdapter(adapter);
        // onLoadMore is empty, so only a refresh reloads the list.
        listView.lockLoadMore();
        relativeLayout = (RelativeLayout) findViewById(R.id.sub_layout);
    }

    /**
     * The request takes no parameters; the server returns the full list each time.
     */
    private void loadData()
    {
        RequestParams params = new RequestParams();
        NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_ORDER_LIST, new ResponseCallback()
        {
            @Override
            public void onRequestFiled(String msg)
            {
                // Ends the pull-to-refresh state on failure as well as on success.
                listView.onRefreshComplete();
            }

            @Override
            public void onRequestSucess(ResponseMessage msg)
            {
                listView.onRefreshComplete();
                ResultMap map = msg.getResultMap();
                // With a null result map, the adapter and the tip are left as they were.
                if (map != null)
                {
                    feeds = map.getOrderList();

                    if (feeds != null && !feeds.isEmpty())
                    {
                        adapter.setDatas(feeds);
                        adapter.notifyDataSetChanged();
                        hideTips();
                    }
                    else
                    {
                        // An empty or null list is still passed to the adapter, so rows from an
                        // earlier response are not kept alongside the tip.
                        adapter.setDatas(feeds);
                        adapter.notifyDataSetChanged();
                        showTips();
                    }
                }

            }
        }, params);
    }

    /**
     * Inflates the tip once and reuses it. Removing before adding keeps repeated empty responses
     * from adding a view that already has a parent.
     */
    final void showTips()
    {
        if (view_tips == null)
        {
            view_tips = LayoutInflater.from(this).inflate(R.layout.layout_order_empty_tip_compenent, null);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        relativeLayout.removeView(view_tips);
        relativeLayout.addView(view_tips, params);
        Button btn = (Button) view_tips.findViewById(R.id.btn_cart_go);
        btn.setOnClickListener(this);

    }

    final void hideTips()
    {
        // Does nothing if the tip was never shown.
        if (view_tips != null)
        {
            relativeLayout.removeView(view_tips);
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
            turnToNextActivity(SettingActivity.class);
            break;
        case R.id.btn_cart_go:
            // The reset flag is set before exit is called.
            CHMainActivity.setIsReset(true);
            exit();
        default:
            break;
        }
    }

    @Override
    public void onLoadMore()
    {
    }

    @Override
    public void onRefresh()
    {
        loadData();
    }
}
