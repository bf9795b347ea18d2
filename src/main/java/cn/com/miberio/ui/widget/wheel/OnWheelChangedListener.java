/*
 * Callback that WheelView calls with a wheel's old and new selected index.
 */
package cn.com.miberio.ui.widget.wheel;

/**
 * 滚轮选中项变化监听
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);

}
