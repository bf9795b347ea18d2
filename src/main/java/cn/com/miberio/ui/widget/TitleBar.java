/*
 * A title bar built from layout_title_bar, with a left image button, a title text or title image,
 * a right button and a tip text. The constructor reads TitleBar attributes to set the texts, the
 * button visibility, an optional title image and an optional right button background. Clicks reach
 * callers through setWidgetClick or the getters, because the bar's own onClick does nothing.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.StyleableIds;
import cn.com.miberio.ui.manager.LogManager;

public class TitleBar extends LinearLayout implements View.OnClickListener {
	int mBgColor = 0xffffff;
	private ImageButton leftButton;
	private TextView titleText;
	private Button rightButton;
	private TextView tipText;
	private ImageView titleImg;
	private int titleImgBg;

	public TitleBar(Context context) {
		// Passes null attributes, so every attribute takes its default below: both buttons are
		// visible and the layout's texts are kept.
		this(context, null);
	}

	public TitleBar(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		
		LayoutInflater.from(paramContext).inflate(R.layout.layout_title_bar,
				this, true);
		
		leftButton = ((ImageButton) findViewById(R.id.titlebar_leftbutton));
		titleText = ((TextView) findViewById(R.id.titlebar_title));
		rightButton = ((Button) findViewById(R.id.titlebar_rightbutton));
		tipText = (TextView) findViewById(R.id.titlebar_tip);
		
		// Indices: 0 left visible, 1 right visible, 2 title, 3 right text, 4 tip, 5 right
		// background, 6 title image, 7 background colour.
		TypedArray typedArray = paramContext.obtainStyledAttributes(paramAttributeSet, StyleableIds.TitleBar);
		mBgColor = typedArray.getColor(7, 0xffffff);
		CharSequence title = typedArray.getText(2);
		CharSequence centerTitle = typedArray.getText(4);
		CharSequence rightTitle = typedArray.getText(3);//right

		boolean hasLeftButton = typedArray.getBoolean(0, true);
		boolean hasRightButton = typedArray.getBoolean(1, true);

		// Null means the attribute is absent, and the layout's own text is kept.
		if (title != null) {
			titleText.setText(title);
		}
		
		if (centerTitle != null) {
			tipText.setText(centerTitle);
		}
		
		if(rightTitle!= null){
			rightButton.setText(rightTitle);
		}
		
		//左按钮
		leftButton.setVisibility((hasLeftButton ? View.VISIBLE : View.GONE));
		//右按钮
		rightButton.setVisibility((hasRightButton ? View.VISIBLE : View.GONE));

		// Until setWidgetClick replaces it, the left button's listener is this bar, whose onClick
		// has no case and does nothing.
		leftButton.setOnClickListener(this);
		
		titleImg = (ImageView) findViewById(R.id.titlebar_title_img);
		
		// A title image hides the title text as INVISIBLE, so the text still takes its space in
		// the layout.
		if (typedArray.hasValue(6)) {//title
		      titleImgBg = typedArray.getResourceId(6, -1);
		      
		      titleText.setVisibility(View.INVISIBLE);
		      titleImg.setVisibility(View.VISIBLE);
		      titleImg.setBackgroundResource(titleImgBg);
		}
		
		// Runs after the visibility step, so a right background shows the button even when
		// attribute 1 is false.
		if (typedArray.hasValue(5)) {
		      int id = typedArray.getResourceId(5, -1);
		      rightButton.setBackgroundResource(id);
		      rightButton.setVisibility(View.VISIBLE);
		}
		
		typedArray.recycle();
		
	}

	public ImageButton getLeftButton() {
		return this.leftButton;
	}

	public Button getRightButton() {
		return this.rightButton;
	}

	public TextView getTipText() {
		return this.tipText;
	}

	public TextView getTitleText() {
		return this.titleText;
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		default:
			break;
		}
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		LogManager.d("dev", "TitleBar+onFinishInflate");
	}

	/**
	 * These setters only replace the field. The view already in the bar stays, and setWidgetClick
	 * then targets the new view.
	 */
	public void setLeftButton(ImageButton paramImageButton) {
		this.leftButton = paramImageButton;
	}

	public void setRightButton(Button paramButton) {
		this.rightButton = paramButton;
	}

	public void setTipText(TextView paramTextView) {
		this.tipText = paramTextView;
	}

	public void setTitleText(TextView paramTextView) {
		this.titleText = paramTextView;
	}

	/**
	 * Both buttons share one listener, which has to tell them apart by view id; calling this again
	 * replaces the earlier listener.
	 */
	public void setWidgetClick(OnClickListener paramOnClickListener) {
		this.leftButton.setOnClickListener(paramOnClickListener);
		this.rightButton.setOnClickListener(paramOnClickListener);
	}
}
