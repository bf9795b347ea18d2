/*
 * Adapts NumberPicker to a wheel API. Item texts are copied from the adapter's TextViews. Changes
 * made by user scrolling or by setCurrentItem are both passed to the registered
 * OnWheelChangedListeners as an old and new index.
 */
package cn.com.miberio.ui.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.com.miberio.ui.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件, 基于 NumberPicker, 条目文字取自适配器的 TextView
 */
public class WheelView extends NumberPicker {

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With wrapping off, scrolling stops at the first and last item, and out-of-range values
		// are clamped.
		setWrapSelectorWheel(false);
		// 不弹出输入框
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				notifyChangingListeners(oldVal, newVal);
			}
		});
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		int count = adapter.getItemsCount();
		String[] values = new String[count];
		for (int i = 0; i < count; i++) {
			values[i] = ((TextView) adapter.getItem(i, null, this)).getText().toString();
		}
		// 先清空显示值再改范围
		setDisplayedValues(null);
		setMinValue(0);
		// Three items give a range of 0..2. Zero items give 0..0 with a single blank entry, so the
		// picker always has one value to show per position.
		setMaxValue(Math.max(count - 1, 0));
		setDisplayedValues(count > 0 ? values : new String[] { "" });
	}

	/**
	 * NumberPicker 固定显示三项, 可见条目数不可调
	 */
	public void setVisibleItems(int count) {
	}

	public int getCurrentItem() {
		return getValue();
	}

	/**
	 * 选中某项, 有变化时通知监听
	 */
	public void setCurrentItem(int index) {
		int old = getValue();
		// setValue does not fire the picker's own change listener, and it clamps to the range. The
		// method therefore notifies by hand and compares the value read back: setCurrentItem(9) on
		// a 3-item wheel ends at 2 and reports 2 as the new value.
		setValue(index);
		if (getValue() != old) {
			notifyChangingListeners(old, getValue());
		}
	}
}
