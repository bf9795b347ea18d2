package cn.com.miberio.ui.widget;

/**
 * Indicator interface for views flowing left and right.
 * 
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Sets the {@link ViewFlow} with which this indicator should be associated.
	 * 
	 * @param view
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * Callback when another view is hit by flowing left or right.
	 * 
	 * @param h horizontal scroll origin
	 * @param v vertical scroll origin
	 * @param oldh former horizontal scroll origin
	 * @param oldv former vertical scroll origin
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
