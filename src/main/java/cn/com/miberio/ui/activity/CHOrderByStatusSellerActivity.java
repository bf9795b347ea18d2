/*
 * Shows a seller's orders as four swipeable pages in a ViewPager, one fragment per order state,
 * with a row of tab buttons above it that highlights the selected state. Tab clicks and page
 * swipes both write the static currentMode, which is also the page index, and switchMode restyles
 * the tabs from it. onCreate must call initViews before initViewPager and switchMode, because they
 * rely on the pager and views that initViews finds. The fragments call back through
 * ListHideTitleListener, and a visible callback may slide the title area back into place.
 */
package cn.com.miberio.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.adapter.CirclePagerAdapter;
import cn.com.miberio.ui.fragment.BaseFragment;
import cn.com.miberio.ui.fragment.SellerOrderDONEFragment;
import cn.com.miberio.ui.fragment.SellerOrderHasSendFragment;
import cn.com.miberio.ui.fragment.SellerOrderNoPayFragment;
import cn.com.miberio.ui.fragment.SellerOrderWaitSendFragment;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.ui.widget.VPullListView.ListHideTitleListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CHOrderByStatusSellerActivity extends CHBaseActivity implements OnPageChangeListener, View.OnClickListener, ListHideTitleListener{

	/**
	 * These values are the fragments' list positions in initViews, so they double as pager
	 * indexes.
	 */
	public final static int NO_PAY = 0;
	public final static int WAIT = 1;
	public final static int HAS_SEND = 2;
	public final static int DONE = 3;
	
	public static boolean needUpdate = false;
	
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	
	private static SellerOrderWaitSendFragment sellerwaitSendFragment;
	private static SellerOrderHasSendFragment sellerhasSendFragment;
	private static SellerOrderDONEFragment sellerdoneFragment;
	private static SellerOrderNoPayFragment sellernoPayFragment;
	
	/**
	 * Shared by every instance and reset in each onCreate to NO_PAY or to the "currentMode" extra.
	 */
	private static int currentMode = WAIT;

	private Button Btn_Wait_Send;	
	private Button Btn_Has_Send;
	private Button Btn_Done;
	private Button Btn_No_Pay;
	
	private View v_Wait_Send;
	private View v_Has_Send;
	private View v_Done;
	private View v_No_Pay;
	
	private boolean isBuyer;

	private ViewPager mPager;
	private CirclePagerAdapter circlePagerAdapter;

	private TitleBar titlebar;
	
	private EdgeEffectCompat leftEdge;
	private EdgeEffectCompat rightEdge;
	
	ViewGroup view;
	
	boolean isAnim = false;
	private boolean isHide = false;
	
    /**
     * A static zero-length array used only as a lock; onClick and onPageSelected hold it while
     * they change currentMode and the tab styling.
     */
    private final static byte[] syncLock = new byte[0];
	

	/**
	 * Pulls the pager's private left and right overscroll effects by reflection for
	 * onPageScrolled. Any failure, such as a missing field on the pager's runtime class, is caught
	 * and logged, and both fields stay null, so the overscroll glow is then left alone.
	 */
	private void initViewPager() {
		try {
			Field leftEdgeField = mPager.getClass().getDeclaredField("mLeftEdge");
			Field rightEdgeField = mPager.getClass().getDeclaredField("mRightEdge");
			if (leftEdgeField != null && rightEdgeField != null) {
				leftEdgeField.setAccessible(true);
				rightEdgeField.setAccessible(true);
				leftEdge = (EdgeEffectCompat) leftEdgeField.get(mPager);
				rightEdge = (EdgeEffectCompat) rightEdgeField.get(mPager);
			}
		} catch (Exception e) {
			LogManager.e(getClass().getName(), e.getMessage());
		}
	}
	
	private void initViews() {
		Btn_Wait_Send = (Button) findViewById(R.id.Btn_Wait_Send);		
		Btn_Has_Send = (Button) findViewById(R.id.Btn_Has_Send);
		Btn_Done = (Button) findViewById(R.id.Btn_Done);
		Btn_No_Pay = (Button) findViewById(R.id.Btn_No_Pay);
		
		v_Wait_Send =  findViewById(R.id.v_Wait_Send);
		v_Has_Send =  findViewById(R.id.v_Has_Send);
		v_Done = findViewById(R.id.v_Done);
		v_No_Pay = findViewById(R.id.v_No_Pay);
		
		Btn_Wait_Send.setOnClickListener(this);		
		Btn_Has_Send.setOnClickListener(this);
		Btn_Done.setOnClickListener(this);
		Btn_No_Pay.setOnClickListener(this);
		
		// These static fields are replaced on every onCreate and keep the fragments of the latest
		// instance until that instance is destroyed.
		sellerwaitSendFragment = SellerOrderWaitSendFragment.newInstance(null);
		sellerwaitSendFragment.setHideTitleListener(this);
		sellerhasSendFragment = SellerOrderHasSendFragment.newInstance(null);
		sellerhasSendFragment.setHideTitleListener(this);
		sellerdoneFragment = SellerOrderDONEFragment.newInstance(null);
		sellerdoneFragment.setHideTitleListener(this);
		sellernoPayFragment = SellerOrderNoPayFragment.newInstance(null);
		sellernoPayFragment.setHideTitleListener(this);
		
		// The position of each fragment must equal its state constant, e.g. sellerhasSendFragment
		// at index 2 = HAS_SEND.
		fragments.add(sellernoPayFragment);
		fragments.add(sellerwaitSendFragment);
		fragments.add(sellerhasSendFragment);
		fragments.add(sellerdoneFragment);
		
		mPager = (ViewPager) findViewById(R.id.circle_pager);
		circlePagerAdapter = new CirclePagerAdapter(getSupportFragmentManager(),
				fragments);
		mPager.setAdapter(circlePagerAdapter);
		
		mPager.setOnPageChangeListener(this);
		
		// Must follow setAdapter; it selects the page that onCreate put in currentMode.
		mPager.setCurrentItem(currentMode);
	}
	
	
	/**
	 * 显示标题栏 
	 */
	private void showTitleBar() {		
		// Acts only on API 11 or higher, parsed from Build.VERSION.SDK, while no slide is running
		// and the title is marked hidden; isAnim stays true until onAnimationEnd.
		if (Integer.valueOf(Build.VERSION.SDK) >= 11 && !isAnim && isHide) {
			isAnim = true;
			isHide = false;
			
			final int marginH = (int) getResources().getDimension(
					R.dimen.titlebar_height);
			AnimatorSet as = new AnimatorSet();
			ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY",
					new float[] { 0 });
			oa.setDuration(300);
			as.play(oa);
			as.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
							.getLayoutParams();
					// Shrinks view by titlebar_height once the slide ends, e.g. 800 px minus 48 px
					// gives 752 px. The cast requires a LinearLayout parent, or it throws
					// ClassCastException.
					layoutParams.height = view.getHeight() - marginH;
					view.setLayoutParams(layoutParams);
					isAnim = false;
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			as.start();
		}
	}
	/**
	 * The tab that matches currentMode gets the red_ross background on its v_ view and "#e9235b"
	 * text; the other three get background_color and "#3d3d3d". Values outside 0 to 3 match no
	 * case, so nothing is restyled. Call it only after initViews.
	 */
	private void switchMode() {
		switch (currentMode) {
		case NO_PAY:
			v_Wait_Send.setBackgroundResource(R.color.background_color);
			Btn_Wait_Send.setTextColor(Color.parseColor("#3d3d3d"));
			v_Has_Send.setBackgroundResource(R.color.background_color);
			Btn_Has_Send.setTextColor(Color.parseColor("#3d3d3d"));
			v_Done.setBackgroundResource(R.color.background_color);
			Btn_Done.setTextColor(Color.parseColor("#3d3d3d"));
			v_No_Pay.setBackgroundResource(R.color.red_ross);
			Btn_No_Pay.setTextColor(Color.parseColor("#e9235b"));			
			break;
		case WAIT:
			v_Wait_Send.setBackgroundResource(R.color.red_ross);
			Btn_Wait_Send.setTextColor(Color.parseColor("#e9235b"));
			v_Has_Send.setBackgroundResource(R.color.background_color);
			Btn_Has_Send.setTextColor(Color.parseColor("#3d3d3d"));
			v_Done.setBackgroundResource(R.color.background_color);
			Btn_Done.setTextColor(Color.parseColor("#3d3d3d"));
			v_No_Pay.setBackgroundResource(R.color.background_color);
			Btn_No_Pay.setTextColor(Color.parseColor("#3d3d3d"));			
			break;
		case HAS_SEND:
			v_Wait_Send.setBackgroundResource(R.color.background_color);
			Btn_Wait_Send.setTextColor(Color.parseColor("#3d3d3d"));
			v_Has_Send.setBackgroundResource(R.color.red_ross);
			Btn_Has_Send.setTextColor(Color.parseColor("#e9235b"));
			v_Done.setBackgroundResource(R.color.background_color);
			Btn_Done.setTextColor(Color.parseColor("#3d3d3d"));
			v_No_Pay.setBackgroundResource(R.color.background_color);
			Btn_No_Pay.setTextColor(Color.parseColor("#3d3d3d"));			
			break;
		case DONE:
			v_Wait_Send.setBackgroundResource(R.color.background_color);
			Btn_Wait_Send.setTextColor(Color.parseColor("#3d3d3d"));
			v_Has_Send.setBackgroundResource(R.color.background_color);
			Btn_Has_Send.setTextColor(Color.parseColor("#3d3d3d"));
			v_Done.setBackgroundResource(R.color.red_ross);
			Btn_Done.setTextColor(Color.parseColor("#e9235b"));
			v_No_Pay.setBackgroundResource(R.color.background_color);
			Btn_No_Pay.setTextColor(Color.parseColor("#3d3d3d"));			
			break;
		}
	}
	
	public ViewPager getmPager() {
		return mPager;
	}


	/**
	 * Clicking a tab updates currentMode, the pager page and the styling. A page change can call
	 * onPageSelected from inside this block on the same thread; the reentrant monitor lets it
	 * through, and it applies the same styling again.
	 */
	public void onClick(View v) {
		synchronized (syncLock) {		
			switch (v.getId()) {
			case R.id.titlebar_leftbutton:
				onBackPressed();
				break;
			case R.id.Btn_No_Pay:
				currentMode = NO_PAY;
				mPager.setCurrentItem(currentMode);
				switchMode();
				break;
			case R.id.Btn_Wait_Send:
				currentMode = WAIT;
				mPager.setCurrentItem(currentMode);
				switchMode();
				break;
			case R.id.Btn_Has_Send:
				currentMode = HAS_SEND;
				mPager.setCurrentItem(currentMode);
				switchMode();
				break;
			case R.id.Btn_Done:
				currentMode = DONE;
				mPager.setCurrentItem(currentMode);
				switchMode();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);		
		
		Bundle bundle = getIntent().getExtras();
		// NO_PAY is the default page unless the starting intent carries an int "currentMode"
		// extra.
		currentMode = NO_PAY;
		if (bundle != null && bundle.containsKey("currentMode")) {
			currentMode =  bundle.getInt("currentMode");
		}
		// initViews must come first, since it assigns mPager and the buttons used by the two calls
		// after it.
		initViews();
		initViewPager();
		switchMode();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each static reference is cleared only if it is one this instance created; a newer
		// instance may already have replaced it, and that reference must stay.
		if (fragments.contains(sellerwaitSendFragment)) {
			sellerwaitSendFragment = null;
		}
		if (fragments.contains(sellerhasSendFragment)) {
			sellerhasSendFragment = null;
		}
		if (fragments.contains(sellerdoneFragment)) {
			sellerdoneFragment = null;
		}
		if (fragments.contains(sellernoPayFragment)) {
			sellernoPayFragment = null;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Runs on every scroll step: both edge effects are finished and set to size 0 by 0 so no
	 * overscroll glow appears past the first or last page, but only when initViewPager obtained
	 * them.
	 */
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (leftEdge != null && rightEdge != null) {
			leftEdge.finish();
			rightEdge.finish();
			leftEdge.setSize(0, 0);
			rightEdge.setSize(0, 0);
		}
	}

	/**
	 * The selected page index is a state constant, e.g. 3 for DONE, so it is stored as currentMode
	 * as is.
	 */
	public void onPageSelected(int arg0) {
		synchronized (syncLock) {		
			currentMode = arg0;
			switchMode();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTtileHide() {
		
	}

	
	@Override
	public void onTtileVisibile() {
		// Triggered by the fragments through the listener that each one received in initViews.
		showTitleBar();
	}
}
