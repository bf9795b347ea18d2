/*
 * Lays out every adapter item side by side as real children, lets the user drag the row
 * horizontally, and reports taps through the AdapterView item-click mechanism. setAdapter moves
 * the DataSetObserver to the new adapter and calls fillViews, which rebuilds all children from
 * getView; the observer calls fillViews again on every data change or invalidation. onMeasure
 * gives each child its own width and the padded height, onLayout places the children left to
 * right, and maxScroll sums their measured widths to clamp scrolling. The two touch methods share
 * lastX and dragging: a horizontal move past the touch slop takes the gesture away from both the
 * children and the parent.
 */
package cn.com.miberio.ui.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：Adapter的各项从左到右排成一行，可左右拖动，点击某项回调OnItemClickListener。
 * Every item is kept as a child (the menu row holds only a few items).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Pixel distance a finger must move horizontally before the gesture counts as a drag rather
	 * than a tap; it is read once from the system configuration.
	 */
	private final int touchSlop;
	/**
	 * X of the last handled touch event; both touch methods update it, so each move scrolls by the
	 * distance since the previous event.
	 */
	private float lastX;
	private boolean dragging;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Detaching from the old adapter stops its later changes from rebuilding this row.
			mAdapter.unregisterDataSetObserver(observer);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(observer);
		}
		fillViews();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * 重新生成全部子项
	 */
	private void fillViews() {
		removeAllViewsInLayout();
		// Children are recreated from scratch, so the scroll offset goes back to the start; an old
		// offset could be larger than the new content allows.
		scrollTo(0, 0);
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			// convertView is always null, so the adapter builds a fresh view for each item and no
			// views are recycled.
			final View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Items without params default to their natural width and the full row height.
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener captures the final position, so the reported index matches the
					// child; the item id is read from the adapter at click time.
					performItemClick(child, position, mAdapter.getItemId(position));
				}
			});
			// addViewInLayout does not request a layout per child; the single requestLayout below
			// covers them all.
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Space inside the vertical padding; children whose height is negative (match or wrap) are
		// measured to exactly this height.
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// A fixed width is used exactly, while match or wrap widths are measured UNSPECIFIED,
			// so the child picks its own preferred width instead of the row's width.
			int w = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int h = params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			child.measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			// Children touch with no gap: with left padding 10 and widths 80 and 120, they sit at
			// x 10 and 90 and the content ends at 210.
			x += child.getMeasuredWidth();
		}
	}

	/**
	 * 最大滚动距离：内容宽度超出控件宽度的部分
	 */
	private int maxScroll() {
		int content = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			content += getChildAt(i).getMeasuredWidth();
		}
		// With padding 10 + 10, children 300 wide in total and a view 200 wide, content is 320 and
		// the limit is 120; content that fits gives 0, so the row cannot scroll.
		return Math.max(0, content - getWidth());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向移动超过阈值才开始拖动，否则交给子项处理点击
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
				// Stops ancestors such as a vertical list from intercepting the rest of this
				// gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		// Returning true sends the following events to onTouchEvent and a cancel to the touched
		// child, so its click does not fire.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			// Claims the gesture when no child took the down event, so the later moves reach this
			// method.
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left makes the delta positive and scrolls toward the end of the row.
			int x = getScrollX() + (int) (lastX - ev.getX());
			scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
