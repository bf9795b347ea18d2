/*
 * Shows a product's details on two swipeable pages, an image-and-text fragment and a parameters
 * fragment, with two header buttons styled to match the selected page. load reads productId, the
 * starting page and the whole extras bundle, which initViews passes to both fragments before it
 * builds the pager. initViewPager then reaches the pager's private edge effects through
 * reflection, so onPageScrolled can suppress the overscroll glow. Button taps and page swipes both
 * set currentMode and restyle the buttons through switchMode, under a shared lock. currentMode is
 * static, so when the intent does not supply a page, the page selected last carries over to the
 * next instance.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.ui.adapter.CirclePagerAdapter;
import cn.com.miberio.ui.fragment.BaseFragment;
import cn.com.miberio.ui.fragment.CHProductImgTxtFragment;
import cn.com.miberio.ui.fragment.CHProductParamsFragment;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.widget.TitleBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CHProductImgTxtDetailsActivity extends CHBaseActivity implements
	OnPageChangeListener, OnClickListener {

    private String productId;
    private TitleBar product_details_titlebar;

    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private CHProductImgTxtFragment imgTxtFragment;
    private CHProductParamsFragment paramsFragment;

    /**
     * Page indices; they must match the order in which initViews adds the fragments.
     */
    private static final int IMGTXT = 0;
    private static final int PARAMS = 1;

    /**
     * Static, so it is shared by all instances and kept while the process lives.
     */
    private static int currentMode = IMGTXT;
    private static final byte[] syncLock = new byte[0];

    private Bundle frag_bundle;

    private Button btnImgTxt, btnParams;

    private ViewPager mPager;
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_product_imgtxt);

	// load must run before initViews, which needs frag_bundle and currentMode; initViewPager runs
	// last because it needs mPager.
	load(getIntent());

	initViews();

	initViewPager();
    }

    // Grab the pager's private edge-glow effects so they can be suppressed while scrolling
    private void initViewPager() {
	try {
	    // A missing field throws NoSuchFieldException, and a different field type throws
	    // ClassCastException. Both are caught and logged, leaving the edges null, so
	    // onPageScrolled then does nothing.
	    Field mLeftEdge = mPager.getClass().getDeclaredField("mLeftEdge");
	    Field mRightEdge = mPager.getClass().getDeclaredField("mRightEdge");
	    if (mLeftEdge != null && mRightEdge != null) {
		mLeftEdge.setAccessible(true);
		mRightEdge.setAccessible(true);
		leftEdge = (EdgeEffectCompat) mLeftEdge.get(mPager);
		rightEdge = (EdgeEffectCompat) mRightEdge.get(mPager);
	    }
	} catch (Exception e) {
	    LogManager.e(getClass().getName(), e.getMessage());
	}
    }

    private void initViews() {
	product_details_titlebar = (TitleBar) findViewById(R.id.product_details_titlebar);
	product_details_titlebar.setWidgetClick(this);

	btnImgTxt = (Button) findViewById(R.id.Btn_ImgTxt);
	btnParams = (Button) findViewById(R.id.Btn_Params);
	btnImgTxt.setOnClickListener(this);
	btnParams.setOnClickListener(this);

	imgTxtFragment = CHProductImgTxtFragment.newInstance(frag_bundle);
	paramsFragment = CHProductParamsFragment.newInstance(frag_bundle);

	// The order of these adds sets the page indices: 0 is image and text, 1 is parameters.
	fragments.add(imgTxtFragment);
	fragments.add(paramsFragment);

	mPager = (ViewPager) findViewById(R.id.circle_pager);
	CirclePagerAdapter adapter = new CirclePagerAdapter(
		getSupportFragmentManager(), fragments);
	mPager.setAdapter(adapter);
	mPager.setOnPageChangeListener(this);

	mPager.setCurrentItem(currentMode);
    }

    private void load(Intent intent) {
	if (intent != null) {
	    Bundle bundle = intent.getExtras();
	    if (bundle != null) {
		if (bundle.containsKey("productId")
			&& bundle.containsKey("currentMode")) {
		    productId = bundle.getString("productId");
		    currentMode = bundle.getInt("currentMode");

		    // The whole extras bundle is kept, so both fragments receive productId and any other
		    // keys.
		    this.frag_bundle = bundle;
		}
	    }
	}

    }

    private void switchMode() {
	switch (currentMode) {
	case IMGTXT:
	    btnImgTxt.setBackgroundResource(R.drawable.top_btn_pressed);
	    btnParams.setBackgroundResource(R.drawable.top_btn_normal);
	    btnParams.setTextColor(Color.parseColor("#7d7d7d"));
	    btnImgTxt.setTextColor(Color.parseColor("#282828"));
	    break;
	case PARAMS:
	    btnImgTxt.setBackgroundResource(R.drawable.top_btn_normal);
	    btnParams.setBackgroundResource(R.drawable.top_btn_pressed);
	    btnParams.setTextColor(Color.parseColor("#282828"));
	    btnImgTxt.setTextColor(Color.parseColor("#7d7d7d"));

	    break;
	default:
	    break;
	}
    }

    @Override
    public void onClick(View view) {
	synchronized (syncLock) {
	    switch (view.getId()) {
	    case R.id.titlebar_leftbutton:
		onBackPressed();
		break;
	    case R.id.Btn_ImgTxt:
		currentMode = IMGTXT;
		// When the page changes, setCurrentItem also fires onPageSelected on this thread. Java
		// locks are reentrant, so its nested lock does not block, and the explicit switchMode call
		// covers a tap on the already selected button.
		mPager.setCurrentItem(currentMode);
		switchMode();
		break;
	    case R.id.Btn_Params:
		currentMode = PARAMS;
		mPager.setCurrentItem(currentMode);
		switchMode();
		break;

	    default:
		break;
	    }
	}
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	if (leftEdge != null && rightEdge != null) {
	    leftEdge.finish();
	    rightEdge.finish();
	    leftEdge.setSize(0, 0);
	    rightEdge.setSize(0, 0);
	}
    }

    @Override
    public void onPageSelected(int position) {
	synchronized (syncLock) {
	    currentMode = position;
	    switchMode();
	}
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
