/*
 * Exposes an array as wheel items, each shown as a TextView with the element's toString. A
 * passed-in TextView is reused when one is given. Observers register on an internal
 * DataSetObservable.
 */
package cn.com.miberio.ui.widget.wheel.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组滚轮适配器, 每项一个 TextView
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final Context context;
	private final T[] items;
	private final DataSetObservable observable = new DataSetObservable();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Filler rows use the same TextView reuse and show blank text.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText("");
		return view;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside the array yields null instead of a view.
		if (index < 0 || index >= items.length) {
			return null;
		}
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// A null element shows as empty text rather than the word null.
		view.setText(items[index] == null ? "" : items[index].toString());
		return view;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
