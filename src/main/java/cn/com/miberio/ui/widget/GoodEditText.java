/*
 * A text input wrapper that inflates an EditText along with a clear area and a clear button,
 * showing the clear area only while the field holds text. Tapping either the area or the button
 * empties the field. That fires the text watcher, which hides the area again. The inner EditText
 * is exposed through its getter for reading and further setup.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.com.miberio.R;

/**
 * 通用edittext
 */
public class GoodEditText extends RelativeLayout {
	private View view;
	private RelativeLayout rightImageRL;
	private ImageButton rightImageBtn;
	private Context context;
	EditText editText;

	public GoodEditText(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public GoodEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public GoodEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// The listeners attach to views looked up in initLayout, so this order is required.
		initLayout();
		initListener();
	}

	/**
	 * 加载布局
	 */
	private void initLayout() {
		view = LayoutInflater.from(context)
				.inflate(R.layout.layout_good_edittext, null);
		ViewGroup.LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(view, params);
		rightImageRL = (RelativeLayout) view.findViewById(R.id.layout_good_et_right_rl);
		editText = (EditText) view.findViewById(R.id.layout_good_et_et);
		rightImageBtn = (ImageButton) view.findViewById(R.id.layout_good_et_right_image);
	}

	/**
	 * 监听器
	 */
	private void initListener() {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				String content = editText.getText().toString();
				// INVISIBLE rather than GONE keeps the clear area's space in the layout while it
				// is hidden.
				if (content.length() > 0) {// 可以删除
					rightImageRL.setVisibility(VISIBLE);
				} else {
					rightImageRL.setVisibility(INVISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
		});
		/**
		 * 删除内容
		 */
		rightImageRL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text triggers onTextChanged above, which hides the clear area.
				editText.setText("");
			}
		});
		rightImageBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears the field the same way as the surrounding area, for taps that land on the
				// button itself.
				editText.setText("");
			}
		});
	}
	public EditText getEditText() {
		return editText;
	}

}
