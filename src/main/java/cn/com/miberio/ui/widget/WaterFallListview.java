/*
 * Adds pull-to-refresh to a StaggeredGridView, plus a footer that loads more items when scrolling
 * stops at the end or when its view is tapped. Touch events go through doActionDown, doActionMove
 * and doActionUp. These move a hidden header by its top padding and step mlistViewState from
 * normal through pull and release to loading. On release, onRefresh either calls the outside
 * listener at once or, when location is required, starts VLocationManager and calls the listener
 * from the location callbacks. loadingMoreState drives the footer separately, each state keeps the
 * other from starting, and the owner must call onRefreshComplete or onLoadMoreComplete to return
 * them to normal.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.manager.VLocationManager;
import cn.com.miberio.ui.manager.VLocationManager.VLocationListener;
import cn.com.miberio.ui.widget.waterfall.StaggeredGridView;

public class WaterFallListview extends StaggeredGridView implements AbsListView.OnScrollListener, View.OnClickListener, VLocationListener {
	/**
	 * Finger travel is divided by RATIO before the header moves, so a 200 px drag pulls the header
	 * 100 px.
	 */
	private final static int RATIO = 2;

	/**
	 * Starts at -1, so no drag start is recorded until onScroll has reported the first item at
	 * index 0.
	 */
	private int mFirstItemIndex = -1;// ListView当前第一个可见的item的序号
	private int mStartY; // 手指按下时的Y值
	private int mMoveY; // 手指移动时的Y值
	private int mHeadViewHeight; // headView的高度
	private boolean mIsRecord = false; // 手指按下的时候，是否记录了已经记录了mStartY

	private View mHeadView; // 头部的view
	private ImageView mArrowImageView; // 头部view的图标
	private ProgressBar mHeadProgressBar; // 头部view的进度条
	private TextView mLoadMoreTextView; // “加载更多”的文本
	private ProgressBar loadingProgressBar; // 底部的进度条
	private Animation animation; // 动画效果
	private Animation reverseAnimation; // 动画效果

	// 下拉刷新和加载更多的状态
	private DListViewState mlistViewState = DListViewState.LV_NORMAL;
	private DListViewLoadingMore loadingMoreState = DListViewLoadingMore.LV_NORMAL;
	/**
	 * Set when a drag falls back from release range to pull range, so switchViewState plays the
	 * reverse arrow rotation once; it is cleared on finger up.
	 */
	private boolean mBack = false; // 动画效果中，使用的参数

	// footer view
	private View mFootView, mLoadMoreView, mLoadingView;
	private OnRefreshLoadingMoreListener onRefreshLoadingMoreListener; // 开放给外部的接口
	/**
	 * Turned false when a pull is pushed back above its start, so onTouchEvent swallows the rest
	 * of the gesture instead of scrolling the list.
	 */
	private boolean isScroller = true; // 是否把触摸事件交给父类处理
	private boolean isLock = false; // 是否锁定下拉刷新

	private boolean isUnLoad = false; // 是否锁定加载更多
	private boolean isNeedLoc = false;// 判断是否需要定位

	private Context context;
	private TextView loadingTextView;
	private ListViewScrollListener listener;
	private int visibleItemCount;

	public WaterFallListview(Context context) {
		super(context);
		// Header and footer are built from the parameter before the context field is assigned.
		initDragListView(context);
		this.context = context;

		this.setCacheColorHint(0);
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public WaterFallListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDragListView(context);
		this.context = context;

		this.setCacheColorHint(0);
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public WaterFallListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDragListView(context);
		this.context = context;

		setCacheColorHint(0);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		// 初始化动画效果
		animation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		// Fill-after keeps the arrow at its end angle once the 250 ms rotation finishes; the
		// reverse animation below turns it back.
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-360, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(250);
		reverseAnimation.setFillAfter(true);
	}

	/**
	 * 初始化控件
	 * 
	 * @param context
	 */
	private void initDragListView(Context context) {
		initHeadView(context);
		initLoadMoreView(context);
		setOnScrollListener(this);
		// Passing false leaves the footer in LV_OVER, so load-more stays off until
		// changeFooter(true) or an onRefreshComplete with load-more unlocked.
		changeFooter(false);
	}

	/**
	 * 初始化头部控件
	 * 
	 * @param context
	 */
	private void initHeadView(Context context) {
		mHeadView = LayoutInflater.from(context).inflate(R.layout.view_pulllist_header, null);
		mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mArrowImageView.setMinimumWidth(60);
		mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		// The header is measured before any layout so its height is known; a top padding of minus
		// that height keeps it hidden above the list until a pull.
		this.measureView(mHeadView);
		mHeadViewHeight = mHeadView.getMeasuredHeight();
		this.addHeaderView(mHeadView, null, false);
		mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
		initAnimation();
	}

	/**
	 * 初始化底部控件
	 * 
	 * @param context
	 */
	private void initLoadMoreView(Context context) {
		mFootView = LayoutInflater.from(context).inflate(
				R.layout.view_pulllist_footer, null);
		mLoadMoreView = mFootView.findViewById(R.id.load_more_view);
		mLoadMoreTextView = (TextView) mFootView
				.findViewById(R.id.load_more_tv);

		mLoadingView = mFootView.findViewById(R.id.loading_layout);

		loadingTextView = (TextView) mFootView.findViewById(R.id.loading_text);
		loadingProgressBar = (ProgressBar) mFootView.findViewById(R.id.loading_progressbar);

		mLoadMoreView.setOnClickListener(this);
		this.addFooterView(mFootView, null, false);

	}

	/**
	 * 测量子view占用的宽，高；
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Width comes from the layout params with no parent limit. Height is exact only for a
		// positive fixed height; otherwise it is unspecified, so the view reports its natural
		// height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 监听下拉刷新，有定位
	 */
	private void onRefresh() {
		// Refresh starts only with a listener set and no footer load running. With location
		// required and a context present, the state becomes LV_LOCING and the listener is called
		// later from onLocationSucess or onLocationFailed.
		if (onRefreshLoadingMoreListener != null
				&& loadingMoreState != DListViewLoadingMore.LV_LOADING) {
			if (!isNeedLoc) {
				switchViewState(DListViewState.LV_LOADING);
				onRefreshLoadingMoreListener.onRefresh();
			} else {
				if (context != null) {
					switchViewState(DListViewState.LV_LOCING);
					VLocationManager.getInstance(context).startLocation(this);
				} else {
					switchViewState(DListViewState.LV_LOADING);
					onRefreshLoadingMoreListener.onRefresh();
				}
			}
		}
	}

	/**
	 * 转换下拉刷新的状态
	 * 
	 * @param state
	 */
	private void switchViewState(DListViewState state) {
		// Each case changes only the header visuals; the new state is stored after the switch, so
		// the default return would leave mlistViewState unchanged.
		switch (state) {
		case LV_NORMAL:
			mArrowImageView.clearAnimation();
			mArrowImageView.setImageResource(R.drawable.loading_circle);
			break;
		case LV_PULL_REFRESH:
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			// The reverse rotation plays only when coming back from release range, as flagged by
			// doActionMove.
			if (mBack) {
				mBack = false;
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(reverseAnimation);
			}
			break;
		case LV_RELEASE_REFRESH:
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(animation);
			break;
		case LV_LOADING:
			mHeadProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.GONE);
			break;
		case LV_LOCING:
			mHeadProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.GONE);
			break;
		default:
			return;
		}
		mlistViewState = state;
		LogManager.d("loadingMoreState", "loadingMoreState--2-->" + loadingMoreState);

	}

	/**
	 * 转换加载更多数据的状态
	 * 
	 * @param state
	 */
	private void updateLoadMoreViewState(DListViewLoadingMore state) {
		switch (state) {
		case LV_NORMAL:
			mFootView.setVisibility(View.GONE);
			mLoadMoreView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			mLoadMoreTextView.setVisibility(View.GONE);
			break;
		case LV_LOADING:

			mFootView.setVisibility(View.VISIBLE);
			mLoadMoreView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadMoreTextView.setVisibility(View.GONE);// 隐藏"点击加载"文字

			// 加载中...
			mLoadMoreView.setVisibility(View.VISIBLE);
			loadingTextView.setVisibility(View.VISIBLE);// 显示加载中文字
			loadingProgressBar.setVisibility(View.VISIBLE);
			break;
		// The whole footer and its loading row are hidden, while the load-more view inside stays
		// visible with its text hidden.
		case LV_OVER:
			mFootView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			// 全部加载完毕
			mLoadingView.setVisibility(View.GONE);
			mLoadMoreView.setVisibility(View.VISIBLE); // 显示"点击加载"View
			mLoadMoreTextView.setVisibility(View.GONE);// 隐藏"点击加载"文字
			break;
		default:
			break;
		}
		loadingMoreState = state;
	}

	/**
	 * true puts the footer in LV_NORMAL, which enables both tap and idle-at-bottom load-more;
	 * false puts it in LV_OVER.
	 */
	public void changeFooter(boolean isLoad) {
		if (isLoad) {
			updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
		} else {
			updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
		}
	}

	/**
	 * 键被按下
	 * 
	 * @param event
	 */
	void doActionDown(MotionEvent event) {
		// A start point is taken only when the list's first item is showing and none is recorded
		// yet.
		if (!mIsRecord && mFirstItemIndex == 0) {
			mStartY = (int) event.getY();
			mIsRecord = true;
		}
	}

	/**
	 * 键移动
	 * 
	 * @param event
	 */
	void doActionMove(MotionEvent event) {
		mMoveY = (int) event.getY();
		// 如果首个元素可见
		if (!mIsRecord && mFirstItemIndex == 0) {
			mStartY = (int) event.getY();
			mIsRecord = true;
		}
		// 已记录起点且不在加载中
		if (mIsRecord && mlistViewState != DListViewState.LV_LOADING) {
			// Example: start 100, finger at 260 gives tempY 80. With a 60 px header, the padding
			// becomes 20 and the state moves toward release.
			int tempY = (mMoveY - mStartY) / RATIO;
			switch (mlistViewState) {
			case LV_NORMAL:
				if (tempY > 0) {
					mHeadView.setVisibility(View.VISIBLE);
					mHeadView.setPadding(0, tempY - mHeadViewHeight, 0, 0);
					switchViewState(DListViewState.LV_PULL_REFRESH);
				} else {
					switchViewState(DListViewState.LV_NORMAL);
				}
				break;
			case LV_PULL_REFRESH:
				mHeadView.setPadding(0, tempY - mHeadViewHeight, 0, 0);
				// Pushing back above the start point returns to normal and stops handing events to
				// the parent class.
				if (tempY < 0) {
					isScroller = false;
					switchViewState(DListViewState.LV_NORMAL);
				} else if (tempY > mHeadViewHeight) {
					switchViewState(DListViewState.LV_RELEASE_REFRESH);
				}
				break;
			case LV_RELEASE_REFRESH:
				mHeadView.setPadding(0, tempY - mHeadViewHeight, 0, 0);
				// Falling back inside the header height disarms the refresh again and asks for the
				// reverse arrow rotation.
				if (tempY >= 0 && tempY <= mHeadViewHeight) {
					mBack = true;
					switchViewState(DListViewState.LV_PULL_REFRESH);
				} else if (tempY < 0) {
					switchViewState(DListViewState.LV_NORMAL);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 键抬起
	 * 
	 * @param event
	 */
	public void doActionUp(MotionEvent event) {
		// Per-gesture flags are reset here, and also on ACTION_CANCEL, so the next touch records a
		// fresh start point.
		mIsRecord = false;
		isScroller = true;
		mBack = false;
		if (mlistViewState != DListViewState.LV_LOADING) {
			switch (mlistViewState) {
			case LV_PULL_REFRESH:
				// Released before the threshold: the header is hidden again and no refresh runs.
				mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
				switchViewState(DListViewState.LV_NORMAL);
				break;
			case LV_RELEASE_REFRESH:
				if (!isUnLoad) {
					// The footer state is set directly, not through updateLoadMoreViewState, so
					// the LV_LOADING check in onRefresh passes even if a footer load was running.
					loadingMoreState = DListViewLoadingMore.LV_NORMAL;
				} else {
					loadingMoreState = DListViewLoadingMore.LV_OVER;
				}
				// Padding 0 shows the whole header while the refresh runs.
				mHeadView.setPadding(0, 0, 0, 0);
				switchViewState(DListViewState.LV_LOADING);

				onRefresh();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 锁定加载更多
	 */
	public void lockLoadMore() {
		// isUnLoad also makes onRefreshComplete and doActionUp choose LV_OVER instead of
		// LV_NORMAL.
		isUnLoad = true;
		updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
	}

	public void lockLoc() {
		// With isNeedLoc set, onRefresh gets a location fix before calling the listener.
		isNeedLoc = true;
	}

	public void lockRefresh() {
		// With isLock set, onTouchEvent hands every event to the parent class, so pulling never
		// starts.
		isLock = true;
	}

	@Override
	public void onClick(View v) {
		// This is the same gate as the idle-at-bottom path in onScrollStateChanged, so a tap
		// cannot start a second load or run during a refresh.
		if (onRefreshLoadingMoreListener != null && loadingMoreState == DListViewLoadingMore.LV_NORMAL
				&& mlistViewState == DListViewState.LV_NORMAL) {
			updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
			onRefreshLoadingMoreListener.onLoadMore();
		}
	}

	/**
	 * 加载更多完毕
	 * 
	 * @param isPost
	 */
	public void onLoadMoreComplete(boolean isPost) {
		// isPost only controls the toast; the footer always returns to LV_NORMAL, even after
		// lockLoadMore.
		if (isPost) {
			Utils.showToast(context, "数据加载完毕~");
		}
		updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
	}

	@Override
	public void onLocationFailed() {
		// Both location outcomes stop location and go on to the refresh, so a failed fix still
		// reloads data.
		VLocationManager.getInstance(context).stopLocation();
		switchViewState(DListViewState.LV_LOADING);
		onRefreshLoadingMoreListener.onRefresh();
	}

	@Override
	public void onLocationSucess() {
		VLocationManager.getInstance(context).stopLocation();
		switchViewState(DListViewState.LV_LOADING);
		onRefreshLoadingMoreListener.onRefresh();
	}

	/**
	 * 刷新完毕
	 */
	public void onRefreshComplete() {
		// The header is hidden both by padding and by visibility, and doActionMove makes it
		// visible again on the next pull.
		mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
		mHeadView.setVisibility(View.GONE);
		switchViewState(DListViewState.LV_NORMAL);

		if (!isUnLoad) {
			updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
		} else {
			updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// These values feed doActionDown, doActionMove and the go-top check in
		// onScrollStateChanged.
		this.mFirstItemIndex = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		
		// When scrolled back to the first item with isSortError set, the views are redrawn unless
		// getmColumnCountPortrait() returns 1.
		if(firstVisibleItem == 0 && isSortError){
			if (getmColumnCountPortrait() == 1) {
				return;
			} else {
				invalidateViews();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Load-more is considered only when scrolling stops with the last position showing.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				if (Utils.isConnect(context)) {
					if (onRefreshLoadingMoreListener != null
							&& loadingMoreState == DListViewLoadingMore.LV_NORMAL
							&& mlistViewState == DListViewState.LV_NORMAL) {
						updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
						onRefreshLoadingMoreListener.onLoadMore();
					}
				} else {
					Utils.showToast(context, "请检查网络连接~");
					// When offline, the footer is returned to LV_NORMAL without the completion
					// toast, so a later idle at the bottom can retry. A footer in LV_OVER stays
					// there.
					if (loadingMoreState != DListViewLoadingMore.LV_OVER) {
						onLoadMoreComplete(false);
					}
				}

			}
			if (listener != null) {
				// Example: with 4 items visible the threshold is 4*3-1 = 11, so go-top is shown
				// once the first visible index reaches 7.
				if ((mFirstItemIndex + visibleItemCount) >= (visibleItemCount * 3 - 1)) {
					listener.OnGoTop(true);
				} else {
					listener.OnGoTop(false);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isLock) {
			return super.onTouchEvent(event);
		}
		// While a footer load runs, pull handling is skipped and events go straight to the parent
		// class.
		if (loadingMoreState == DListViewLoadingMore.LV_LOADING) {// 加载中（底部），直接点击列表，处理底部控件点击
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			doActionDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			doActionMove(event);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			doActionUp(event);
			break;
		default:
			break;
		}
		// Returning true without calling the parent class consumes the event, so the list does not
		// scroll while a pull is being pushed back.
		return isScroller ? super.onTouchEvent(event) : true;
	}

	/**
	 * Programmatic refresh opens the header fully and runs onRefresh; when offline it only shows
	 * the toast and changes no state.
	 */
	public void refresh() {
		if (Utils.isConnect(context)) {
			mHeadView.setVisibility(View.VISIBLE);
			mHeadView.setPadding(0, 0, 0, 0);
			onRefresh();
		} else {
			Utils.showToast(context, "请检查网络连接~");
		}

	}

	public void setOnRefreshListener(OnRefreshLoadingMoreListener onRefreshLoadingMoreListener) {
		this.onRefreshLoadingMoreListener = onRefreshLoadingMoreListener;
	}

	public void setOnSorllListener(ListViewScrollListener listener) {
		this.listener = listener;

	}

	public void unLoadMore() {
		// Only clears the flag; the footer changes at the next onRefreshComplete or changeFooter
		// call.
		isUnLoad = false;
	}

	public void unLockLoc() {
		isNeedLoc = false;
	}

	public void unLockRefresh() {
		isLock = false;
	}

	@Override
	protected void setSelectionInt(int position) {
		throw new AbstractMethodError();

	}

	/**
	 * 加载更多时listview的状态
	 */
	enum DListViewLoadingMore {
		/**
		 * LV_LOADING blocks a pull refresh from starting, and only LV_NORMAL allows a new
		 * load-more.
		 */
		LV_NORMAL, LV_LOADING, LV_OVER;
	}

	/**
	 * 下拉刷新时listview的状态
	 */
	enum DListViewState {
		/**
		 * LV_LOCING is the wait for a location fix before onRefresh is called on the listener.
		 */
		LV_NORMAL, LV_PULL_REFRESH, LV_RELEASE_REFRESH, LV_LOADING, LV_LOCING;
	}

	/**
	 * 滚动停止时通知是否显示回到顶部
	 */
	public interface ListViewScrollListener {
		/**
		 * Called only when scrolling goes idle and a listener has been set through
		 * setOnSorllListener.
		 */
		public void OnGoTop(boolean goTop);
	}

	/**
	 * 刷新和加载更多
	 */
	public interface OnRefreshLoadingMoreListener {
		/**
		 * 刷新时的回调函数，实现该接口下的类需要实现这个函数来实现具体的业务系统，例如获取最新的数据
		 */
		public void onRefresh();

		/**
		 * 在加载更多的时候的回调函数，实现该接口的对象需要通过这个函数来监听当加载更多的时需要做什么具体的事情，例如对数据库或者网络进行操作。
		 * <p>
		 * 然后使用{@link WaterFallListview#onLoadMoreComplete(boolean)} 提示刷新成功
		 */
		public void onLoadMore();
	}

}
