/*
 * Hosts a two-tab order screen: tab 0 embeds the buyer-order activity and tab 1 the seller-order
 * activity. onCreate calls initViews, which wires the tab host, title bar buttons and tab-change
 * listener. It then uses the logged-in user's status to pick the starting tab and to decide
 * whether the Sell/Buy toggle is shown. The toggle keeps a static mode field in step with the tab
 * (Sell is tab 1, Buy is tab 0). Each tab change recolours the indicator labels through updateTab.
 */
package cn.com.miberio.ui.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.ui.entity.UserVO;
import cn.com.miberio.ui.manager.LoginManager;

public class CHOrderTabActivity extends TabActivity implements View.OnClickListener, TabHost.OnTabChangeListener {


    TabHost tabHost;
    private TabWidget tabWidget;
    private TextView titlebar_title_text;
    private Button btn_sell ,btn_buy;
    private LinearLayout Btn_layout;
    private ImageButton btn_back;
    private PopupWindow popupWindow;
    private final static int SELL = 0;
    private final static int BUY = 1;
    /**
     * Static, so the last chosen mode is shared by every instance of this activity within the
     * process. It is set before each switchMode call so the button styling matches the tab just
     * selected.
     */
    private static int  currentMode = SELL;
    /**
     * Dismisses only a popup that exists and is showing, then drops the reference so repeated
     * calls do nothing.
     */
    final void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    /**
     * 动态获取view
     *
     * @param icid
     * @param label
     * @return
     */
    private View getTabView(int icid, String label) {
        // updateTab later depends on every indicator holding a TextView with id tab_menu_label.
        View view = View.inflate(this, R.layout.tab_main_nav, null);
        ImageView tabMenuIcon = (ImageView) view
                .findViewById(R.id.tab_menu_icon);
        TextView tabMenuLabel = (TextView) view
                .findViewById(R.id.tab_menu_label);
        tabMenuIcon.setImageResource(icid);
        tabMenuLabel.setText(label);
        view.setBackgroundResource(R.drawable.tab_single_bg);

        return view;
    }

    private void initViews() {

        tabHost = getTabHost();
        tabHost.setup();
        tabWidget = getTabWidget();

        /**
         * 去掉分割线
         */
        tabWidget.setDividerDrawable(null);

        titlebar_title_text = (TextView) this
                .findViewById(R.id.titlebar_title_text);

        Btn_layout  = (LinearLayout)this.findViewById(R.id.Btn_layout);
        btn_back = (ImageButton)this.findViewById(R.id.btn_back);
        btn_sell = (Button)this.findViewById(R.id.Btn_Sell);
        btn_buy = (Button)this.findViewById(R.id.Btn_Buy);

        btn_sell.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        // Registered before any tab is added, so the selections made later in this method already
        // recolour labels.
        tabHost.setOnTabChangedListener(this);
        TabHost.TabSpec spec;
        Intent intent;


        // 买家订单
        spec = tabHost.newTabSpec(getString(R.string.tab_menu_index));
        // This tag is what onTabChanged receives and passes back to setCurrentTabByTag.
        spec.setIndicator(getTabView(R.drawable.tab_friend_bg,
                getString(R.string.tab_menu_buyer)));
        intent = new Intent(this, CHOrderByStatusBuyerActivity.class);
        spec.setContent(intent);
        tabHost.addTab(spec);

        // 卖家订单
        spec = tabHost.newTabSpec(getString(R.string.tab_menu_cate));
        spec.setIndicator(getTabView(R.drawable.tab_friend_bg,
                getString(R.string.tab_menu_seller)));
        intent = new Intent(this, CHOrderByStatusSellerActivity.class);
        spec.setContent(intent);
        tabHost.addTab(spec);


        //判断用户是否有资格显示切换按钮
        UserVO vo =  LoginManager.getInstance(this).getUserVO();
        // With no user or an empty id, neither branch runs. The first added tab (buyer) stays
        // selected, the toggle keeps its layout-defined visibility, and switchMode is not called.
        if (vo !=null && !TextUtils.isEmpty(vo.getId())) {
            // Example: status "2" shows the toggle and sets SELL with tab 1, so Sell gets the
            // pressed background with #e9235b text and Buy gets #7d7d7d. Any other status hides
            // the toggle, sets the title and opens the buyer tab.
            if ("2".equals(vo.getUserStatus())) {
                Btn_layout.setVisibility(View.VISIBLE);
                // 指定当前tab选中的index

                currentMode = SELL;
                tabHost.setCurrentTab(1);
                switchMode();
            }else{
                Btn_layout.setVisibility(View.GONE);
                titlebar_title_text.setText("我的订单");
                currentMode = BUY;
                tabHost.setCurrentTab(0);
                switchMode();
            }

        }

        // Selecting the index that is already current raises no tab-change callback, so labels are
        // coloured here explicitly.
        updateTab();
    }

    private void resetTab() {
        int currenttab = tabHost.getCurrentTab();
        tabHost.setCurrentTab(currenttab);
    }

    private void showPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.layout_popupwindow_choose_order_status, null);

        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // Outside touch, focus and a background drawable together let the popup close when the
        // user touches outside it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView tv_buyer = (TextView) contentView.findViewById(R.id.tv_buyer);
        tv_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each popup item switches tab and then closes the popup; the tab change itself
                // triggers the label recolouring.
                tabHost.setCurrentTab(0);
                dismissPopupWindow();
            }
        });

        TextView tv_seller = (TextView) contentView
                .findViewById(R.id.tv_seller);
        tv_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabHost.setCurrentTab(1);
                dismissPopupWindow();
            }
        });

        if (popupWindow.isShowing()) {

        }
    }

    /**
     * Changes only button backgrounds and text colours; callers select the tab themselves.
     */
    private void  switchMode(){

        switch (currentMode) {
            case SELL:
                btn_sell.setBackgroundResource(R.drawable.top_btn_pressed);
                btn_buy.setBackgroundResource(R.drawable.top_btn_normal);
                btn_buy.setTextColor(Color.parseColor("#7d7d7d"));
                btn_sell.setTextColor(Color.parseColor(("#e9235b")));
                break;
            case BUY:
                btn_sell.setBackgroundResource(R.drawable.top_btn_normal);
                btn_buy.setBackgroundResource(R.drawable.top_btn_pressed);
                btn_buy.setTextColor(Color.parseColor(("#e9235b")));
                btn_sell.setTextColor(Color.parseColor("#7d7d7d"));
                break;

        }
    }
    /**
     * 当前选中的颜色和未选中的颜色区分
     */
    private void updateTab() {

        // The current index gets tab_menu_label_on and all other indicators get
        // tab_menu_label_off.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
                    .findViewById(R.id.tab_menu_label);
            if (tabHost.getCurrentTab() == i) {
                tv.setTextColor(this.getResources().getColor(
                        R.color.tab_menu_label_on));

            } else {
                tv.setTextColor(this.getResources().getColor(
                        R.color.tab_menu_label_off));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.Btn_Sell:

                // Sell pairs with index 1 and Buy with index 0, matching the order in which the
                // tabs were added.
                currentMode = SELL;
                tabHost.setCurrentTab(1);
                switchMode();
                break;
            case R.id.Btn_Buy:
                currentMode = BUY;
                tabHost.setCurrentTab(0);
                switchMode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_tabs);
        initViews();
    }

    @Override
    public void onTabChanged(String tabId) {

        updateTab();
        // The tab named by tabId is already current at this point, so re-selecting it raises no
        // further callback.
        tabHost.setCurrentTabByTag(tabId);
        resetTab();


    }
}
