/*
 * Sets a ListView's height to the full height of its rows: it measures every row the adapter
 * builds and writes the total into the list's layout params.
 */
package cn.com.miberio.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.miberio.ui.manager.LogManager;

public class Utility {
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		LogManager.e("", "setListViewHeightBasedOnChildren");
        ListAdapter listAdapter = listView.getAdapter();     
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // Each row's width is capped at the list's current width, and its height spec of 0 is
            // UNSPECIFIED, so each row takes its natural height.
            int measureSpec =  View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
            if (listItem != null) {
                listItem.measure(measureSpec, 0);
                totalHeight += listItem.getMeasuredHeight(); 
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. With 3 rows of 50px and a 2px divider, the height is 150
        // + 2*2 = 154.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        return ;
    }
}
