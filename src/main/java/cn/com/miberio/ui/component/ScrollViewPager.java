package cn.com.miberio.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that leaves mostly horizontal drags to its children instead of claiming them as
 * vertical scrolls.
 */
public class ScrollViewPager extends ScrollView {

    private GestureDetector mGestureDetector;

    public ScrollViewPager(Context context) {
        super(context);
        init();
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Call this method to init fading edge length and the gesture detector
     */
    private void init() {
        mGestureDetector = new GestureDetector(getContext(), new YScrollDetector());
        // Zero length turns off the fade drawn at the scroll edges.
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept only when the scroll view would and the gesture is mostly vertical
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    // Return true if the gesture is at least as vertical as horizontal
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Ties count as vertical: dx 5, dy 5 gives true; dx 6, dy 5 gives false.
            return (Math.abs(distanceY) >= Math.abs(distanceX));
        }
    }
}
