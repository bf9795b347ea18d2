package cn.com.miberio.swipemenulistview;

/**
 * 菜单项点击：position 为行号，index 为菜单项序号（按 addMenuItem 的顺序）
 */
public interface OnMenuItemClickListener {

	void onMenuItemClick(int position, SwipeMenu menu, int index);
}
