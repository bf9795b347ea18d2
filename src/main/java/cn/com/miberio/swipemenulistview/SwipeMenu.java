package cn.com.miberio.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单，菜单项从左到右排列
 */
public class SwipeMenu {

	final List<SwipeMenuItem> mMenuItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mMenuItems.add(item);
	}
}
