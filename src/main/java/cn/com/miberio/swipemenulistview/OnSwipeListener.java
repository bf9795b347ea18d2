package cn.com.miberio.swipemenulistview;

/**
 * 行开始/结束侧滑
 */
public interface OnSwipeListener {

	void onSwipeStart(int position);

	void onSwipeEnd(int position);
}
