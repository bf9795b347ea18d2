/*
 * A ViewPager whose pages come from a plain Adapter wrapped in a PagerAdapter, keeping each
 * created page view in mViews by position so the indicator can be given the selected view. A
 * posted Runnable advances one page every timeSpan ms while running is set; startAutoFlowTimer and
 * stopAutoFlowTimer switch that flag. The page-change listener cancels the queued advance on every
 * scroll-state change and reposts it once scrolling is idle. Scroll offsets and selections go to a
 * FlowIndicator, which is linked back to this pager when it is attached.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import cn.com.miberio.StyleableIds;

/**
 * 横向翻页的广告条：每页是Adapter的一个View，可自动轮播，并把滚动位置报给指示器。
 * The adapter may report Integer.MAX_VALUE items (BannerItemAdapter) and map positions itself;
 * mSideBuffer is the number of distinct views, which the indicator draws as dots.
 */
public class ViewFlow extends ViewPager {

	/**
	 * 翻页回调
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	/**
	 * Holds only pages the pager has instantiated: instantiateItem adds them and destroyItem
	 * removes them, so a lookup for a page far from the current one returns null.
	 */
	private final SparseArray<View> mViews = new SparseArray<View>();
	private int mSideBuffer = 2;
	private FlowIndicator mIndicator;
	private long timeSpan = 3000;
	private boolean auto = true;
	/**
	 * Set only by startAutoFlowTimer and cleared by stopAutoFlowTimer; both the Runnable and the
	 * idle repost check it.
	 */
	private boolean running = false;

	private final Runnable flowRunnable = new Runnable() {
		@Override
		public void run() {
			// Also stops a callback that was already queued when the timer was stopped, and does
			// nothing with fewer than two pages.
			if (!running || mAdapter == null || mAdapter.getCount() < 2)
				return;
			int next = getCurrentItem() + 1;
			// 有限的Adapter到最后一页后回到第一页
			setCurrentItem(next < mAdapter.getCount() ? next : 0, next < mAdapter.getCount());
			// Reschedules itself for the next page.
			postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ViewFlow);
		// Attribute 0 gives the number of distinct views, with 2 as the default.
		mSideBuffer = a.getInt(0, 2);
		a.recycle();
		init();
	}

	private void init() {
		setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (mIndicator != null) {
					mIndicator.onSwitched(mViews.get(position), position);
				}
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 手指拖动时暂停轮播，停下后重新计时
				removeCallbacks(flowRunnable);
				if (state == SCROLL_STATE_IDLE && running) {
					postDelayed(flowRunnable, timeSpan);
				}
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		mViews.clear();
		setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return mAdapter.getCount();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// convertView is null, so each instantiation builds a new view from the adapter.
				View view = mAdapter.getView(position, null, container);
				container.addView(view);
				mViews.put(position, view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
				// Keeps mViews in step with the pages the pager holds.
				mViews.remove(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	/**
	 * 不同View的个数（指示器的点数）
	 */
	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		// Gives the indicator a back reference to this pager.
		mIndicator.setViewFlow(this);
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}

	public void startAutoFlowTimer() {
		// With auto off the timer never starts and running is left unchanged.
		if (!auto)
			return;
		running = true;
		// Cancels any queued advance so repeated starts do not stack up runnables.
		removeCallbacks(flowRunnable);
		postDelayed(flowRunnable, timeSpan);
	}

	public void stopAutoFlowTimer() {
		running = false;
		removeCallbacks(flowRunnable);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 尺寸变化后停回当前页
		setCurrentItem(getCurrentItem(), false);
	}
}
