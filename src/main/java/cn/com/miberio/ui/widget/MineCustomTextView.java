/*
 * A row layout that inflates an image and two text views into itself and fills them from the
 * MineCustomTV attributes of its XML declaration. Index 0 sets the image resource, 1 the top text
 * and 2 the bottom text.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.StyleableIds;

/**
 * 我的页面的通用textview
 * 
 */
public class MineCustomTextView extends RelativeLayout {
	private ImageView leftIV;
	private TextView topInfoTV;
	private TextView bottomInfoTV;

	public MineCustomTextView(Context context) {
		// Inflates nothing, so every getter returns null for a view built with this constructor.
		super(context, null);
	}

	public MineCustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_mine_custom_textview, this, true);
		leftIV = (ImageView) this.findViewById(R.id.layout_mine_custom_textview_iv);
		topInfoTV = (TextView) this
				.findViewById(R.id.layout_mine_custom_textview_top_info);
		bottomInfoTV = (TextView) this.findViewById(R.id.layout_mine_custom_textview_bottom_info);
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.MineCustomTV);// styleable
		if (ta != null) {
			CharSequence bottomStr = ta.getText(2);
			String topStr = ta.getString(1);
			topInfoTV.setText(topStr);
			bottomInfoTV.setText(bottomStr);
			// Without this check, the layout's own image stays in place when no image attribute is
			// given.
			if (ta.hasValue(0)) {
				leftIV.setImageResource(ta.getResourceId(0, -1));
			}
		}
		if (ta != null) {
			ta.recycle();
		}
	}

	public View getLeftImageView() {
		return leftIV;
	}

	/**
	 * 获取最顶部的字符串
	 * 
	 * @return
	 */
	public View getTopText() {
		return topInfoTV;
	}
}
