package cn.com.miberio.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单项：背景、宽度(px)、标题、标题字号(sp)、标题颜色、图标
 */
public class SwipeMenuItem {

	private final Context mContext;
	Drawable background;
	int width;
	String title;
	int titleSize;
	int titleColor;
	Drawable icon;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setIcon(int resId) {
		this.icon = mContext.getDrawable(resId);
	}
}
