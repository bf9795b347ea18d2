/*
 * A row layout built from XML attributes that inflates a left image, a right image and a left text
 * into itself. It fills them from the PublishRelativeLayout attributes: drawables at indices 0 and
 * 1, text at 2, and an optional background resource at 3. The getters expose the inflated views
 * for later changes.
 */
package cn.com.miberio.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.StyleableIds;

/**
 * 发布界面的relativelayout
 * 
 */

@SuppressLint("Recycle")
public class PublishRelativeLayout extends RelativeLayout {
	private TextView tv_left_content;
	private ImageView iv_right_pic;
	private ImageView iv_left_pic;
	private Drawable leftPic;
	private Drawable rightPic;

	private CharSequence leftContent;

	public PublishRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context)
				.inflate(R.layout.layout_publish_relativelayout, this, true);
		tv_left_content = (TextView) this.findViewById(R.id.tv_left_content);
		iv_right_pic = (ImageView) this.findViewById(R.id.iv_right_pic);
		iv_left_pic = (ImageView) this.findViewById(R.id.iv_left_pic);

		TypedArray publisRelatvielayout = context.obtainStyledAttributes(attrs,
				StyleableIds.PublishRelativeLayout);

		// An absent drawable attribute yields null, so setImageDrawable below clears that image,
		// even one set in the layout XML.
		leftPic = publisRelatvielayout.getDrawable(0);
		rightPic = publisRelatvielayout.getDrawable(1);
		leftContent = publisRelatvielayout.getText(2);

		iv_left_pic.setImageDrawable(leftPic);
		iv_right_pic.setImageDrawable(rightPic);
		tv_left_content.setText(leftContent);

		// Without a background attribute, the layout keeps whatever background it already has.
		if (publisRelatvielayout.hasValue(3)) {
			setBackgroundResource(publisRelatvielayout.getResourceId(3, -1));
		}

		publisRelatvielayout.recycle();

	}

	public ImageView getIv_left_pic() {
		return iv_left_pic;
	}

	public ImageView getIv_right_pic() {
		return iv_right_pic;
	}

	public TextView getTv_left_content() {
		return tv_left_content;
	}

	/**
	 * The setters only replace the stored references; the inflated views stay in the hierarchy.
	 */
	public void setIv_left_pic(ImageView iv_left_pic) {
		this.iv_left_pic = iv_left_pic;
	}

	public void setIv_right_pic(ImageView iv_right_pic) {
		this.iv_right_pic = iv_right_pic;
	}

	public void setTv_left_content(TextView tv_left_content) {
		this.tv_left_content = tv_left_content;
	}

}
