/*
 * A ListView that adds a pull-to-refresh header above its rows and a load-more footer below them.
 * Touches go from onTouchEvent to doActionDown, doActionMove and doActionUp. While the first row
 * is showing, these halve the finger travel, slide the header in by changing its top padding, and
 * step the header through the DListViewState values. Releasing past the header height calls
 * onRefresh, which either calls the listener's onRefresh at once or first starts a location
 * request whose callbacks then call it. A load-more starts from an idle scroll at the last
 * position, a footer click or loadMore, and only when both header and footer states are LV_NORMAL.
 * The host ends each load with onRefreshComplete or onLoadMoreComplete, and the lock and unlock
 * methods set the flags that change these paths.
 */
package cn.com.miberio.ui.widget;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.manager.VLocationManager;
import cn.com.miberio.ui.manager.VLocationManager.VLocationListener;

@SuppressLint({"ShowToast", "NewApi"})
public class VPullListView extends ListView implements AbsListView.OnScrollListener,
        View.OnClickListener, VLocationListener {
    // Finger travel is divided by this to get the header pull distance, so a 100px drag moves the
    // header 50px.
    private final static int RATIO = 2;
    // Y where pull tracking began; it is set only while mFirstItemIndex is 0.
    private int mStartY;
    private int mMoveY;
    private int mDeltaY;
    // Y of the previous down or move event, so mDeltaY measures travel between consecutive events
    // rather than for the whole gesture.
    private float mMotionY;
    private View mHeadView;
    private ImageView mArrowImageView;
    private ProgressBar mHeadProgressBar;
    // Measured once at init; a top padding of minus this value hides the header completely.
    private int mHeadViewHeight;
    private Animation animation;
    private Animation reverseAnimation;
    private View mFootView;
    private View mLoadMoreView;
    private TextView mLoadMoreTextView;
    private View mLoadingView;
    private TextView loadingTextView;
    private ProgressBar loadingProgressBar;
    private TextView refresh_text;
    // Stays -1 until the first onScroll, so no pull can be tracked before the list has reported
    // its position.
    private int mFirstItemIndex = -1;
    private int visibleItemCount;
    // True while a drag is being tracked from mStartY; doActionUp clears it.
    private boolean mIsRecord = false;
    private DListViewState mlistViewState = DListViewState.LV_NORMAL;
    private DListViewLoadingMore loadingMoreState = DListViewLoadingMore.LV_NORMAL;
    private OnRefreshLoadingMoreListener onRefreshLoadingMoreListener;
    // Set when a drag goes back from release to pull, so switchViewState plays the reverse arrow
    // rotation just once.
    private boolean mBack = false;
    // When false, onTouchEvent consumes the event without passing it to ListView; doActionUp sets
    // it back to true.
    private boolean isScroller = true;
    // When true, onTouchEvent hands every event straight to ListView and no pull is tracked.
    private boolean isLock = false;
    // When true, completed loads return the footer to LV_OVER instead of LV_NORMAL.
    private boolean isUnLoad = false;
    // When true, a refresh first runs a location request through VLocationManager.
    private boolean isNeedLoc = false;
    private ListViewScrollListener listener;
    private Context context;
    // True from the start of a fling until the scroll goes idle; title hide and show callbacks
    // fire only in this window.
    private boolean scrollFlag = false;
    private int lastVisibleItemPosition;
    private ListHideTitleListener hideTitleListener;


    // Header and footer are built before context is stored, so the init path must not read the
    // context field. Any exception from disabling over-scroll is printed and otherwise ignored.
    public VPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragListView(context);
        this.context = context;
        try {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the same view as the attribute constructor, with no attributes.
    public VPullListView(Context context) {
        super(context, null);
        initDragListView(context);
        this.context = context;
        try {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Records y as the reference point for the next mDeltaY.
    private void action_down(float y) {
        mMotionY = y;
    }

    // Two 250ms linear rotations about the arrow's centre, 0 to -180 degrees and back; fillAfter
    // keeps the arrow at its end angle afterwards.
    private void initAnimation() {
        animation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);
        reverseAnimation = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(250);
        reverseAnimation.setFillAfter(true);
    }

    // The header is added before the footer, and this view listens to its own scrolls.
    // changeFooter(false) starts the footer in LV_OVER.
    private void initDragListView(Context context) {
        initHeadView(context);
        initLoadMoreView(context);
        setOnScrollListener(this);
        changeFooter(false);
    }

    // 初始化Head
    private void initHeadView(Context context) {
        // Inflating with a null parent gives no layout params, so measureView falls back to
        // MATCH_PARENT by WRAP_CONTENT.
        mHeadView = LayoutInflater.from(context).inflate(
                R.layout.view_pulllist_header, null);
        mArrowImageView = (ImageView) mHeadView
                .findViewById(R.id.head_arrowImageView);
        refresh_text = (TextView) mHeadView.findViewById(R.id.refresh_text);

        mArrowImageView.setMinimumWidth(60);

        mHeadProgressBar = (ProgressBar) mHeadView
                .findViewById(R.id.head_progressBar);

        // The header is measured by hand before any layout pass, so its height is known in time to
        // set the hiding padding.
        measureView(mHeadView);
        mHeadViewHeight = mHeadView.getMeasuredHeight();

        // The header is not selectable. The negative top padding equal to its height pulls it
        // fully out of view.
        addHeaderView(mHeadView, null, false);
        mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
        initAnimation();
    }

    // 初始化底部加载视图
    private void initLoadMoreView(Context context) {
        mFootView = LayoutInflater.from(context).inflate(
                R.layout.view_pulllist_footer, null);

        mLoadMoreView = mFootView.findViewById(R.id.load_more_view);
        mLoadMoreTextView = (TextView) mFootView
                .findViewById(R.id.load_more_tv);

        mLoadingView = mFootView.findViewById(R.id.loading_layout);
        loadingTextView = (TextView) mFootView.findViewById(R.id.loading_text);
        loadingProgressBar = (ProgressBar) mFootView
                .findViewById(R.id.loading_progressbar);

        // A tap on the load-more area goes to onClick, which starts a load-more under the usual
        // state guards.
        mLoadMoreView.setOnClickListener(this);
        addFooterView(mFootView, null, false);
    }

    // Measures a view that is not yet attached. The width spec comes from getChildMeasureSpec with
    // a zero size. A positive height is used EXACTLY; otherwise UNSPECIFIED lets the view report
    // its natural height.
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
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

    // Does nothing without a listener or while the footer is loading. With isNeedLoc and a
    // context, the state becomes LV_LOCING and this view is the location listener, so the refresh
    // callback comes later from onLocationSucess or onLocationFailed.
    private void onRefresh() {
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

    // Updates the arrow and progress views for the new state and then stores it as mlistViewState,
    // which the touch and load-more guards read.
    private void switchViewState(DListViewState state) {
        switch (state) {
            case LV_NORMAL:
                mArrowImageView.clearAnimation();
                mArrowImageView.setImageResource(R.drawable.loading_circle);
                break;
            case LV_PULL_REFRESH:
                mHeadProgressBar.setVisibility(View.GONE);
                mArrowImageView.setVisibility(View.VISIBLE);
                mArrowImageView.clearAnimation();
                // mBack is consumed here, so the reverse rotation plays only on the first pull
                // after stepping back from release.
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
        this.mlistViewState = state;

        LogManager.d("loadingMoreState", "loadingMoreState--2-->"
                + loadingMoreState);
    }

    // Sets the footer views' visibility for the given state and records it in loadingMoreState.
    // That field gates load-more starts and makes onTouchEvent skip pull handling while a
    // load-more is running.
    private void updateLoadMoreViewState(DListViewLoadingMore loadingMore) {
        switch (loadingMore) {
            case LV_NORMAL:
                mFootView.setVisibility(View.GONE);
                mLoadMoreView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mLoadMoreTextView.setVisibility(GONE);
                break;
            case LV_LOADING:
                mFootView.setVisibility(View.VISIBLE);
                mLoadMoreView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadMoreTextView.setVisibility(View.GONE);

                mLoadMoreView.setVisibility(View.VISIBLE);
                loadingTextView.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.VISIBLE);
                break;
            case LV_OVER:
                mFootView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);

                mLoadingView.setVisibility(View.GONE);

                mLoadMoreView.setVisibility(View.VISIBLE);
                mLoadMoreTextView.setVisibility(View.GONE);
                mLoadMoreTextView.setText(R.string.load_over);
                break;
            default:
                break;
        }
        this.loadingMoreState = loadingMore;
    }

    // true puts the footer in LV_NORMAL and false puts it in LV_OVER.
    public void changeFooter(boolean isProgress) {
        if (isProgress) {
            updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
        } else {
            updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
        }
    }

    // Starts tracking only when the first row is visible and nothing is being tracked yet.
    void doActionDown(MotionEvent event) {
        if (!mIsRecord && mFirstItemIndex == 0) {
            // 第一次按时记录起点位置
            mStartY = (int) event.getY();
            mIsRecord = true;
        }
    }

    // Tracking can also start during a move once the list reaches its top, so a drag that began
    // lower down can still turn into a pull. Example with a header height of 80: a start of 200
    // and a move to 400 give distance 100, padding top 20, and in LV_PULL_REFRESH 100 > 80
    // switches to release.
    void doActionMove(MotionEvent event) {
        // 下拉时的移动距离
        mMoveY = (int) event.getY();
        if (!mIsRecord && mFirstItemIndex == 0) {
            mStartY = (int) event.getY();
            mIsRecord = true;
        }
        // Pulls are ignored while refreshing. In LV_LOCING the switch falls to default and nothing
        // changes.
        if (mIsRecord && mlistViewState != DListViewState.LV_LOADING) {
            int distance = ((mMoveY - mStartY) / RATIO);
            switch (mlistViewState) {
                case LV_NORMAL:
                    if (distance > 0) {
                        mHeadView.setVisibility(View.VISIBLE);
                        // Padding is distance minus header height, so the header is hidden at
                        // distance 0 and fully shown at distance equal to its height.
                        mHeadView.setPadding(0, distance - mHeadViewHeight, 0,
                                0);
                        switchViewState(DListViewState.LV_PULL_REFRESH);
                        refresh_text.setText(R.string.pull_to_refresh_pull_label);

                    } else {
                        switchViewState(DListViewState.LV_NORMAL);
                    }
                    break;
                case LV_PULL_REFRESH:
                    mHeadView.setPadding(0, distance - mHeadViewHeight, 0, 0);
                    // Dragging above the start point makes onTouchEvent consume the rest of the
                    // gesture instead of letting the list scroll.
                    if (distance < 0) {
                        isScroller = false;
                        switchViewState(DListViewState.LV_NORMAL);
                    } else if (distance > mHeadViewHeight) {
                        // Pulled further than the header's own height, so releasing now will
                        // refresh.
                        switchViewState(DListViewState.LV_RELEASE_REFRESH);
                        refresh_text.setText(R.string.pull_to_refresh_release_label);
                    }
                    break;
                case LV_RELEASE_REFRESH:
                    mHeadView.setPadding(0, distance - mHeadViewHeight, 0, 0);
                    // 往上推了
                    if (distance >= 0 && distance <= mHeadViewHeight) {
                        mBack = true;
                        switchViewState(DListViewState.LV_PULL_REFRESH);
                    } else if (distance < 0) {
                        switchViewState(DListViewState.LV_NORMAL);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Resets the gesture flags first, so even an ignored release ends tracking. A release in the
    // pull state collapses the header. A release in the release state pins the header fully open
    // and starts the refresh.
    public void doActionUp(MotionEvent event) {
        mIsRecord = false;
        isScroller = true;
        mBack = false;
        if (mlistViewState == DListViewState.LV_LOADING) {
            return;
        }
        switch (mlistViewState) {
            case LV_PULL_REFRESH:
                mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
                switchViewState(DListViewState.LV_NORMAL);
                break;
            case LV_RELEASE_REFRESH:
                // Only the field is set here, not the footer views; this keeps onRefresh from
                // being blocked by a running load-more.
                if (isUnLoad) {
                    loadingMoreState = DListViewLoadingMore.LV_OVER;
                } else {
                    loadingMoreState = DListViewLoadingMore.LV_NORMAL;
                }
                mHeadView.setPadding(0, 0, 0, 0);
                switchViewState(DListViewState.LV_LOADING);
                refresh_text.setText(R.string.pull_to_refresh_refreshing_label);
                onRefresh();
                break;
            default:
                break;
        }
    }


    // Needs a connection. When offline it shows a toast and resets the footer through
    // onLoadMoreComplete so a later attempt can start again.
    public void loadMore() {
        if (Utils.isConnect(context)) {
            if (onRefreshLoadingMoreListener != null
                    && loadingMoreState == DListViewLoadingMore.LV_NORMAL
                    && mlistViewState == DListViewState.LV_NORMAL) {
                updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
                onRefreshLoadingMoreListener.onLoadMore();
            }
        } else {
            Utils.showToast(context, "请检查网络连接~");
            onLoadMoreComplete(false);
        }
    }


    // Sets the flag and moves the footer to LV_OVER at once, so no load-more can start until
    // unLoadMore and the next completion.
    public void lockLoadMore() {
        isUnLoad = true;
        updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
    }


    // Later refreshes run a location request before calling the listener.
    public void lockLoc() {
        this.isNeedLoc = true;
    }


    // Turns off pull tracking; onTouchEvent passes everything to ListView.
    public void lockRefresh() {
        isLock = true;
    }


    // Applies the same guard as the scroll-triggered load-more.
    @Override
    public void onClick(View v) {
        if (onRefreshLoadingMoreListener != null
                && loadingMoreState == DListViewLoadingMore.LV_NORMAL
                && mlistViewState == DListViewState.LV_NORMAL) {
            updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
            onRefreshLoadingMoreListener.onLoadMore();
        }
    }


    public void onLoadMoreComplete(boolean hasDataStatus) {
        // This returns the footer to LV_NORMAL, or to LV_OVER while load-more is locked, whatever
        // the argument.
        if (isUnLoad) {
            updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
        } else {
            updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
        }
    }


    // Location failure ends the same way as success: stop locating, show loading, then ask the
    // listener to refresh.
    @Override
    public void onLocationFailed() {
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


    // Hides the header both by padding and by GONE; refresh() and a new pull make it visible
    // again. The footer is restored according to isUnLoad.
    public void onRefreshComplete() {
        mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
        mHeadView.setVisibility(View.GONE);
        switchViewState(DListViewState.LV_NORMAL);
        if (!isUnLoad) {
            updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
        } else {
            updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
        }
    }


    // Stores the first index and visible count for the touch and go-top logic. During a fling, a
    // higher first index than last time calls onTtileHide and a lower one calls onTtileVisibile.
    @Override
    public void onScroll(AbsListView arg0, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        mFirstItemIndex = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        if (scrollFlag) {
            if (firstVisibleItem > lastVisibleItemPosition) {
                if (hideTitleListener != null) {
                    hideTitleListener.onTtileHide();
                }
            }
            if (firstVisibleItem < lastVisibleItemPosition) {
                if (hideTitleListener != null) {
                    hideTitleListener.onTtileVisibile();
                }
            }
        }
        if (firstVisibleItem != lastVisibleItemPosition) {
            lastVisibleItemPosition = firstVisibleItem;
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView v, int status) {
        if (status == OnScrollListener.SCROLL_STATE_IDLE) {
            // getCount includes the header and footer rows, so this means scrolled fully to the
            // bottom.
            if (v.getLastVisiblePosition() == v.getCount() - 1) {
                if (Utils.isConnect(context)) {
                    if (onRefreshLoadingMoreListener != null
                            && loadingMoreState == DListViewLoadingMore.LV_NORMAL
                            && mlistViewState == DListViewState.LV_NORMAL) {
                        updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
                        onRefreshLoadingMoreListener.onLoadMore();
                    }
                } else {
                    // When offline, the footer is reset through onLoadMoreComplete so a later
                    // scroll to the end can retry.
                    Utils.showToast(context, "请检查网络连接~");
                    onLoadMoreComplete(false);
                }
            }
            if (listener != null) {
                // True once the first visible index is at least twice the visible count minus one.
                // With 10 rows visible, 19 + 10 = 29 >= 29 is true, but 18 gives false.
                if ((mFirstItemIndex + visibleItemCount) >= visibleItemCount * 3 - 1) {
                    listener.OnGoTop(true);
                } else {
                    listener.OnGoTop(false);
                }
                listener.onScrolling(false);
            }
            // Ends the fling window, so slow drags do not hide or show the title.
            scrollFlag = false;
        } else if (status == OnScrollListener.SCROLL_STATE_FLING) {
            scrollFlag = true;
            if (listener != null) {
                listener.onScrolling(true);
            }
        } else if (status == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (listener != null) {
                listener.onScrolling(true);
            }
        }
    }


    // With isLock set, or while a load-more runs, events go straight to ListView. Otherwise the
    // pull logic runs first. mDeltaY is positive when the finger moved down since the last event.
    // Then ListView gets the event unless isScroller was cleared.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        boolean b = true;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (isLock) {
            b = super.onTouchEvent(event);
        } else {
            if (loadingMoreState == DListViewLoadingMore.LV_LOADING) {
                return super.onTouchEvent(event);
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    doActionDown(event);
                    action_down(y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    doActionMove(event);
                    // ACTION_DOWN...ACTION_MOVE...ACTION_UP方向
                    mDeltaY = (int) (y - mMotionY);
                    action_down(y);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    doActionUp(event);
                    // ACTION_CANCEL is handled like ACTION_UP, so an interrupted drag still
                    // collapses or triggers the header.
                    int moveHeight = (int) getResources().getDimension(R.dimen.titlebar_height_move);
                    if (!mIsRecord && mDeltaY >= 0) {
                        int halfMoveHeight = moveHeight / 2;
                    }
                    break;
            }
            if (isScroller) {
                b = super.onTouchEvent(event);
            } else {
                b = true;
            }
        }
        return b;

    }


    // Starts a refresh from code: the header is shown fully open and onRefresh runs. When offline,
    // only a toast is shown.
    public void refresh() {
        if (!Utils.isConnect(context)) {
            Utils.showToast(context, "请检查网络连接~");
        } else {
            this.mHeadView.setVisibility(View.VISIBLE);
            this.mHeadView.setPadding(0, 0, 0, 0);
            onRefresh();
        }
    }


    // Receives title hide and show calls, which are made only while a fling is running.
    public void setHideTitleListener(ListHideTitleListener hideTitleListener) {
        this.hideTitleListener = hideTitleListener;
    }


    // This listener is required for any refresh or load-more to start.
    public void setOnRefreshListener(
            OnRefreshLoadingMoreListener onRefreshListener) {
        this.onRefreshLoadingMoreListener = onRefreshListener;
    }


    // Receives onScrolling on each scroll state change and OnGoTop when scrolling goes idle.
    public void setOnSorllListener(ListViewScrollListener listener) {
        this.listener = listener;
    }


    // Clears the flag, so completed loads return the footer to LV_NORMAL.
    public void unLoadMore() {
        // The footer state itself changes only at the next onRefreshComplete or onLoadMoreComplete.
        isUnLoad = false;
    }


    // Refreshes call the listener directly again.
    public void unLockLoc() {
        this.isNeedLoc = false;
    }


    // Pull tracking resumes with the next touch.
    public void unLockRefresh() {
        isLock = false;
    }

    // Footer states: only LV_NORMAL lets a load-more start, LV_LOADING also bypasses pull
    // handling, and LV_OVER blocks load-more.
    enum DListViewLoadingMore {
        LV_NORMAL,
        LV_LOADING,
        LV_OVER,
    }

    // Header states: idle, pulling below the threshold, past the threshold, refreshing, and
    // waiting for a location before refreshing.
    enum DListViewState {
        LV_NORMAL,
        LV_PULL_REFRESH,
        LV_RELEASE_REFRESH,
        LV_LOADING,
        LV_LOCING,
    }

    // Called only during a fling, from the change in the first visible index.
    public interface ListHideTitleListener {

        public void onTtileHide();

        public void onTtileVisibile();
    }

    // Scroll state and position callbacks, delivered from onScrollStateChanged.
    public interface ListViewScrollListener {

        /**
         * 
         * {用于容器滚动时监听容器处于何种状态}
         * 
         * void
         */
        public void onScrolling(boolean isScrolling);

        /**
         * 
         * {用于判断当前容器所处的真实位置}
         * 
         * void
         */
        public void OnGoTop(boolean isOnTop);

    }

    /**
     * 描述：加载更多与下拉刷新回调监听
     */
    public interface OnRefreshLoadingMoreListener {

        /**
         * 下拉刷新实现
         *
         * void
         */
        public void onRefresh();

        /**
         * 加载更多实现
         *
         * void
         */
        public void onLoadMore();

    }

}
