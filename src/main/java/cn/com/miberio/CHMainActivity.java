/*
 * Hosts the app's four main screens as tabs — home, categories, message centre and my page — built
 * in onCreate by setupIntent, which also colours the selected tab's label. Back is turned into a
 * jump to the home screen. An alert image on the message tab is shown or hidden from a stored flag
 * on resume, on each tab change and on receiveMsg. A static reset flag set through setIsReset
 * sends the host back to the first tab at the next resume or tab change.
 */
package cn.com.miberio;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.activity.TBHomeExActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.com.miberio.ui.activity.TBPushMessageActivity;
import cn.com.miberio.ui.activity.TBSuperCategoryActivity;
import cn.com.miberio.ui.receiver.CHActivityExitReceiver;
import cn.com.miberio.ui.receiver.CHPushReceiver;
import cn.com.miberio.ui.receiver.CHPushReceiver.MessageLinstener;

import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

@SuppressWarnings("deprecation")
public class CHMainActivity extends TabActivity implements
		TabHost.OnTabChangeListener, MessageLinstener {
	
	/**
	 * Static so it can be set from elsewhere while this activity is not in front; setCurrentTab
	 * uses it once and clears it.
	 */
	private static boolean bIsReset = false;

	private TabHost mTabHost;

	private TabWidget mTabWidget;
	
	// 消息中心标签
	private View view_TabHostItem_PushMessage;

	private View createTabView(int Icon, String MenuWord) {
		// Every indicator comes from the same layout, and changTabHeaderFontColor finds the label
		// by its id, so each tab must be created through this method.
		View view = View.inflate(this, R.layout.tab_main_nav, null);
		ImageView tab_menu_icon = (ImageView) view
				.findViewById(R.id.tab_menu_icon);
		TextView tab_menu_label = (TextView) view
				.findViewById(R.id.tab_menu_label);

		tab_menu_icon.setImageResource(Icon);
		tab_menu_label.setText(MenuWord);

		view.setBackgroundResource(R.drawable.tab_single_bg);

		return view;
	}

	public static void setIsReset(boolean isReset) {
		bIsReset = isReset;
	}

	private void feedback() {
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync(); // 同步最新反馈及回复内容
	}

	/**
	 * 忽略系统字体大小设置
	 */
	private void resetTextSize() {
		Resources res = getResources();
		Configuration config = new Configuration();
		config.setToDefaults(); // 设置默认
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	private void setupIntent() {

		// 获取TabHost的引用
		mTabHost = this.getTabHost();
		mTabHost.setup();
		// TabWidget 是选项卡的样式
		mTabWidget = this.getTabWidget();
		// A null divider leaves no line between the tab indicators.
		mTabWidget.setDividerDrawable(null);
		mTabHost.setOnTabChangedListener(this);

		// 首页
		TabSpec XHM = mTabHost.newTabSpec(getString(R.string.tab_menu_index));
		// Insertion order fixes the indices: 0 home, 1 category, 2 messages, 3 mine.
		// setCurrentTab(0) and the reset logic depend on home being first.
		View viewIndex = createTabView(R.drawable.tab_circle_bg,
				this.getString(R.string.tab_menu_index));
		XHM.setIndicator(viewIndex);
		XHM.setContent(new Intent(this, TBHomeExActivity.class));
		mTabHost.addTab(XHM);

		// 分类
		TabSpec XHMClass = mTabHost
				.newTabSpec(getString(R.string.tab_menu_cate));
		View viewCate = createTabView(R.drawable.tab_friend_bg,
				this.getString(R.string.tab_menu_cate));
		XHMClass.setIndicator(viewCate);
		XHMClass.setContent(new Intent(this, TBSuperCategoryActivity.class));
		mTabHost.addTab(XHMClass);

		// 消息中心
		TabSpec PushMessage = mTabHost.newTabSpec(getString(R.string.tab_menu_msg));
		view_TabHostItem_PushMessage = createTabView(R.drawable.tab_explor,
				this.getString(R.string.tab_menu_msg));
		PushMessage.setIndicator(view_TabHostItem_PushMessage);
		PushMessage.setContent(new Intent(this, TBPushMessageActivity.class));
		mTabHost.addTab(PushMessage);

		// 我  的
		TabSpec Mine = mTabHost.newTabSpec(getString(R.string.tab_menu_my));
		View viewMine = createTabView(R.drawable.tab_mine,
				this.getString(R.string.tab_menu_my));
		Mine.setIndicator(viewMine);
		Mine.setContent(new Intent(this, TBMyActivity.class));
		mTabHost.addTab(Mine);

		// Colours are applied after tab 0 is selected, because they are computed from the current
		// index.
		mTabHost.setCurrentTab(0);

		changTabHeaderFontColor();

	}

	private void setCurrentTab() {
		// Reselecting the current index leaves the tab unchanged; only a pending reset moves to
		// tab 0, and clearing the flag makes that happen once.
		int position = mTabHost.getCurrentTab();
		mTabHost.setCurrentTab(position);
		if (bIsReset) {
			mTabHost.setCurrentTab(0);
			bIsReset = false;
		}
	}

	private void changTabHeaderFontColor() {
		// Example: with tab 2 current, label 2 gets tab_menu_label_on and labels 0, 1 and 3 get
		// tab_menu_label_off.
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.tab_menu_label);
			if (mTabHost.getCurrentTab() == i) {
				tv.setTextColor(this.getResources().getColor(
						R.color.tab_menu_label_on));
			} else {
				tv.setTextColor(this.getResources().getColor(
						R.color.tab_menu_label_off));
			}
		}
	}

	/**
	 * 返回桌面
	 */
	protected void goHome() {

		Intent i = new Intent(Intent.ACTION_MAIN);
		// NEW_TASK is needed to start the launcher outside this task; this activity is not
		// finished and stays in the background.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	public void refreshAlert() {
		// Null until setupIntent has run, so an early receiveMsg does nothing.
		if(null!=view_TabHostItem_PushMessage){
			if(SettingUtil.hasHasPushMsg()){
				view_TabHostItem_PushMessage.findViewById(R.id.Img_Alert).setVisibility(View.VISIBLE);
			}else{
				view_TabHostItem_PushMessage.findViewById(R.id.Img_Alert).setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK: // 返回键回到桌面
				goHome();
				break;
			}
		}
		// Back is consumed here, so it sends the user to the home screen instead of closing the
		// tabs. Every other key goes on to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabs);

		// 明确指定忽略文字大小
		resetTextSize();

		// 设置选项卡
		setupIntent();

		// Feedback is synced here and again on every resume.
		feedback();

		UmengUpdateAgent.update(CHMainActivity.this);
		
		// 注册信息改变广播
		CHPushReceiver.registerReceiverListener(this);
		
		// Registered next to the push listener; onDestroy removes both.
		CHActivityExitReceiver.registerAppExitListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消注册广播
		CHPushReceiver.unRegisterReceiverListener(this);
		CHActivityExitReceiver.unRegisterAppExitListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		feedback();

		// The alert is refreshed before the pending reset is applied, on every return to the host.
		refreshAlert();

		setCurrentTab();

	}

	@Override
	public void onTabChanged(String tab) {
		// Labels are recoloured first; setCurrentTabByTag then receives the tag of the tab that
		// just changed.
		changTabHeaderFontColor();

		mTabHost.setCurrentTabByTag(tab);

		setCurrentTab();

		refreshAlert();
	}

	@Override
	public void receiveMsg() {
		// Callback registered with CHPushReceiver in onCreate; it only refreshes the message tab's
		// alert image.
		refreshAlert();
	}
}
