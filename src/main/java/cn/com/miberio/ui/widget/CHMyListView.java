/*
 * A ListView that measures itself at its full content height instead of a bounded one.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class CHMyListView extends ListView{

	public CHMyListView(Context context) {
		super(context);
	}

	public CHMyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CHMyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	 @Override
     protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // MeasureSpec keeps the mode in the top two bits, so the largest size it can carry is
         // Integer.MAX_VALUE >> 2.
         int expandSpec = MeasureSpec.makeMeasureSpec(
                 Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
         super.onMeasure(widthMeasureSpec, expandSpec);
     }
	
    
   
}
