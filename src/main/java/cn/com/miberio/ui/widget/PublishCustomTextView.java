/*
 * A row layout built from XML attributes. It inflates two left texts, a right text and a right
 * image into itself. It then sets the three texts, their colours and an optional background from
 * the PublishCustomTV attributes. The getters expose the inflated views so callers can change them
 * after construction.
 */
package cn.com.miberio.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.StyleableIds;

/**
 * 创建发布的通用textview
 * <p/>
 */

@SuppressLint("Recycle")
public class PublishCustomTextView extends RelativeLayout {
	private TextView leftTV;
	private TextView leftTV2;
	private TextView rightTV;
	private ImageView rightRL;

	public PublishCustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater
				.from(context).inflate(R.layout.layout_publish_custom_textview, this,
				true);
		leftTV = (TextView) this.findViewById(R.id.layout_publish_custom_textview_left_info);
		leftTV2 = (TextView) this.findViewById(R.id.layout_publish_custom_textview_left_info_2);
		rightTV = (TextView) this.findViewById(R.id.layout_publish_custom_textview_right_info);
		rightRL = (ImageView) this.findViewById(R.id.layout_publish_custom_textview_right_rl);
		TypedArray publishCustomTV = context.obtainStyledAttributes(attrs, StyleableIds.PublishCustomTV);
		// Indices 0, 1 and 2 give the first left, second left and right text; an absent one yields
		// null, which shows as empty text.
		CharSequence leftStr = publishCustomTV.getText(0);
		CharSequence rightStr = publishCustomTV.getText(2);
		CharSequence leftStr2 = publishCustomTV.getText(1);

		leftTV.setText(leftStr);
		leftTV2.setText(leftStr2);
		rightTV.setText(rightStr);

		// Indices 3 to 5 hold the colours. Both left texts fall back to the gray colour resource
		// and the right text to black.
		int leftColor1 = publishCustomTV.getInt(3, getResources().getColor(R.color.gray));
		int leftColor2 = publishCustomTV.getInt(4, getResources().getColor(R.color.gray));
		int rightColor = publishCustomTV.getInt(5, getResources().getColor(R.color.black));


		leftTV.setTextColor(leftColor1);
		leftTV2.setTextColor(leftColor2);
		rightTV.setTextColor(rightColor);


		if (publishCustomTV.hasValue(6)) {
			setBackgroundResource(publishCustomTV.getResourceId(6, -1));
		}
		// The TypedArray may not be read after this call.
		publishCustomTV.recycle();

	}

	public TextView getLeftTV() {
		return leftTV;
	}

	public TextView getLeftTV2() {
		return leftTV2;
	}

	public ImageView getRightRL() {
		return rightRL;
	}

	public TextView getRightTV() {
		return rightTV;

	}

	/**
	 * Only swaps the reference the getters return; the view already shown in the layout is not
	 * replaced.
	 */
	public void setLeftTV(TextView leftTV) {
		this.leftTV = leftTV;
	}

	public void setLeftTV2(TextView leftTV2) {
		this.leftTV2 = leftTV2;
	}

	public void setRightRL(ImageView rightRL) {
		this.rightRL = rightRL;
	}
}
