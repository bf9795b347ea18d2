/*
 * Draws "#" and A to Z in equal-height rows. While it is touched, it maps the finger's y to a row,
 * shows that letter in an optional overlay TextView, and, when the attached list's adapter is a
 * SectionIndexer, jumps the list to the first item of that section. Lifting or cancelling the
 * touch hides the overlay.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 联系人右侧字母条，按下字母时列表跳到该字母开头的联系人
 */
public class SideBar extends View {
	/**
	 * Row order and row index double as section numbers for the list adapter, so changing this
	 * array changes which section each touch selects.
	 */
	private static final char[] LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView textView;
	private ListView listView;

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setColor(0xff666666);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 显示当前字母的浮层
	 */
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each of the 27 rows gets an equal share of the height; text size is at most 80% of the
		// row height or of the view width, and the baseline sits 20% of a row above the row's
		// bottom.
		float h = (float) getHeight() / LETTERS.length;
		paint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, h * (i + 1) - h * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			// Consumes the release even when no overlay is attached.
			return true;
		}
		// With a height of 540 each row is 20 px, so y = 50 gives index 2, letter B; an index
		// below 0 or at least 27 is ignored below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index < 0 || index >= LETTERS.length) {
			return true;
		}
		char letter = LETTERS[index];
		if (textView != null) {
			textView.setText(String.valueOf(letter));
			textView.setVisibility(View.VISIBLE);
		}
		if (listView != null) {
			ListAdapter adapter = listView.getAdapter();
			// 适配器按"#A..Z"分组时才能跳转
			if (adapter instanceof SectionIndexer) {
				// The touched row index goes straight in as the section number, and a negative
				// position from the adapter is skipped.
				int position = ((SectionIndexer) adapter).getPositionForSection(index);
				if (position >= 0) {
					listView.setSelection(position);
				}
			}
		}
		return true;
	}
}
