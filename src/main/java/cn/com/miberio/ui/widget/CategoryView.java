/*
 * A category row built from the item_category layout, with a label, a selection image and a
 * background, set either from XML attributes or from constructor arguments. Both constructors save
 * the resulting background and install a touch listener that puts it back on every event other
 * than the initial press. selected shows or hides the image.
 */
package cn.com.miberio.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.StyleableIds;

public class CategoryView extends RelativeLayout {

	View view;
	private ImageView imgSelect;
	private TextView tvCategory;
	
	Drawable bg;
	

	public CategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		view = LayoutInflater.from(context).inflate(R.layout.item_category, null);
		imgSelect = (ImageView) view.findViewById(R.id.Img_selected);
		tvCategory = (TextView) view.findViewById(R.id.Category_Name);
		
		TypedArray temp = context.obtainStyledAttributes(attrs,StyleableIds.CategoryView);
		
		if(temp != null){
			// Attributes are read by index: 1 is the label, 0 the selected flag, and 2 a
			// background resource, where -1 keeps the layout's own background.
			String content = temp.getString(1);
			boolean selected = temp.getBoolean(0, false);
			int color = temp.getResourceId(2, -1);
			if(color != -1){
				view.setBackgroundResource(color);
			}
			if(content != null){
				tvCategory.setText(content);
			}
			selected(selected);
		}
		
		// Captured after the attribute background is applied, so this is what later touches
		// restore.
		bg = view.getBackground();
		view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.e("debug", "touch");
				
				// Returning false lets the touch go on to other handling; every event after the
				// press, such as a move, release or cancel, resets the background to bg.
				if(event.getAction() != MotionEvent.ACTION_DOWN){
					view.setBackgroundDrawable(bg);
				}
				return false;
			}
		});
		addView(view);
		
		if(temp != null){
			temp.recycle();
		}
	}
	
	
	public CategoryView(Context context, String content,boolean isSelected,int color) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.item_category, null);
		imgSelect = (ImageView) view.findViewById(R.id.Img_selected);
		tvCategory = (TextView) view.findViewById(R.id.Category_Name);
		view.setBackgroundResource(color);
		tvCategory.setText(content);
		selected(isSelected);
		bg = view.getBackground();
		view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.e("debug", "touch");
				
				if(event.getAction() != MotionEvent.ACTION_DOWN){
					view.setBackgroundDrawable(bg);
				}
				return false;
			}
		});
		addView(view);
	}

	public TextView getTvCategory() {
		return tvCategory;
	}

	public void selected(boolean isSelected) {
		if (isSelected) {
			imgSelect.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the image's space, so the label does not shift when
			// the selection changes.
			imgSelect.setVisibility(View.INVISIBLE);
		}
	}

	public void setTvCategory(TextView tvCategory) {
		this.tvCategory = tvCategory;
	}
}
