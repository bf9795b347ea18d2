/*
 * Shows a product's images full screen in a swipeable pager with a "current/total" counter, and
 * opens the product's image-and-text detail screen when the user rests on the last image. onCreate
 * reads the image list and product id from the intent, gives the list to the nested adapter,
 * restores the pager lock saved by onSaveInstanceState, then installs a listener that updates the
 * counter and watches scroll states.
 */
package cn.com.miberio.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.photoview.PhotoView;
import cn.com.miberio.ui.component.HackyViewPager;
import cn.com.miberio.ui.entity.ProductImgVO;

import java.util.List;

public class ProductImageDisplayActivity extends CHBaseActivity {
	ViewPager mViewPager;
	TextView tv_page;
	List<ProductImgVO> bannerInfos;
	String productId;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		tv_page = (TextView) findViewById(R.id.tv_page);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("imgs")
				&& bundle.containsKey("productId")) {
			bannerInfos = (List<ProductImgVO>) bundle.get("imgs");
			productId = bundle.getString("productId");
		}
		mViewPager.setAdapter(new SamplePagerAdapter(this, bannerInfos));

		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean(
					"isLocked", false);
			((HackyViewPager) mViewPager).setLocked(isLocked);
		}
		// The counter starts at page 1, e.g. "1/5" for five images, before any scroll event
		// arrives.
		tv_page.setText(1 + "/" + bannerInfos.size());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				case ViewPager.SCROLL_STATE_DRAGGING:
					// A drag clears the flag and SETTLING sets it again, so only a drag that
					// cannot move the page, such as pulling past the last image, reaches IDLE with
					// the flag still false.
					misScrolled = false;
					break;

				case ViewPager.SCROLL_STATE_IDLE:
					// idle on the last page without a preceding scroll: open the detail page
					if (!misScrolled
							&& mViewPager.getCurrentItem() == mViewPager
									.getAdapter().getCount() - 1) {
						Bundle bundle = new Bundle();
						bundle.putString("productId", productId);
						bundle.putInt("currentMode", 0);
						turnToActivity(
								CHProductImgTxtDetailsActivity.class,
								bundle);
					}

					// Set after every idle so that a later idle without a new drag does not open
					// the detail screen again.
					misScrolled = true;
					break;

				case ViewPager.SCROLL_STATE_SETTLING:
					misScrolled = true;
					break;
				}
			}

			@Override
			public void onPageScrolled(int args0, float args1, int args2) {
				// args0 is the leftmost visible page, so the counter follows the swipe, e.g. index
				// 2 of 5 shows "3/5".
				tv_page.setText((args0 + 1) + "/" + bannerInfos.size());
			}

			@Override
			public void onPageSelected(int args0) {
			}

			private boolean misScrolled;
		});
	}

	static class SamplePagerAdapter extends PagerAdapter {
		private List<ProductImgVO> bannerInfos;
		final ProductImageDisplayActivity activity;

		public SamplePagerAdapter(ProductImageDisplayActivity activity,
				List bannerInfos) {
			this.activity = activity;
			this.bannerInfos = bannerInfos;
		}

		@Override
		public int getCount() {
			return bannerInfos.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page gets a new PhotoView that NetworkManager fills from the item's image URL;
			// the view itself is returned as the page key, which isViewFromObject and destroyItem
			// rely on.
			PhotoView photoView = new PhotoView(container.getContext());
			NetworkManager.getInstance(container.getContext())
					.displayImageDefault(photoView,
							bannerInfos.get(position).getImgUrl());
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private static final String ISLOCKED_ARG = "isLocked";

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The lock flag is saved only when the pager is a HackyViewPager; onCreate reads it back
		// with false as the default.
		if (isViewPagerActive()) {
			outState.putBoolean(ISLOCKED_ARG,
					((HackyViewPager) mViewPager).isLocked());
		}
		super.onSaveInstanceState(outState);
	}

	private boolean isViewPagerActive() {
		return (mViewPager != null && mViewPager instanceof HackyViewPager);
	}

}
