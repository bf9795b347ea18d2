/*
 * Base for a waterfall list that is drawn as a plain single-column ListView. Subclasses supply
 * selection by position, and they set and act on the sort-error flag themselves.
 */
package cn.com.miberio.ui.widget.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 瀑布流的基类：以ListView单列显示
 */
public abstract class StaggeredGridView extends ListView {

	/**
	 * 多列排序出错时置位，回到顶部时重绘
	 */
	protected boolean isSortError;

	public StaggeredGridView(Context context) {
		super(context);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 竖屏列数：ListView 只有一列
	 */
	public int getmColumnCountPortrait() {
		// This is one in every case, whatever the orientation or attributes.
		return 1;
	}

	protected abstract void setSelectionInt(int position);
}
