/*
 * Shows an array of strings as rows and marks at most one of them, the row at currentPosition,
 * with a visible selection image. Callers move the mark through setCurrentPosition and must
 * refresh the list for it to show.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miberio.R;

public class ReportAdapter extends BaseAdapter {
    private Context context;

    /**
     * -1 marks no row, since no index equals it.
     */
    private int currentPosition = -1;

    private String[] provinces;

    public ReportAdapter(Context context, String[] provinces) {
        this.context = context;
        this.provinces = provinces;
    }

    @Override
    public int getCount() {
        return provinces != null ? provinces.length : 0;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public Object getItem(int position) {
        return provinces[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup group) {
        ViewHolder h = null;
        if (view == null) {
            h = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_category, null);
            h.tvCategory = (TextView) view.findViewById(R.id.Category_Name);
            h.imgSelect = (ImageView) view.findViewById(R.id.Img_selected);

            view.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();
        }
        h.tvCategory.setText(provinces[i]);

        // Both branches set visibility because recycled rows may carry the previous mark;
        // INVISIBLE keeps the image's space so row layout does not shift.
        if (currentPosition == i) {
            h.imgSelect.setVisibility(View.VISIBLE);
        } else {
            h.imgSelect.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Only stores the index; the list redraws after notifyDataSetChanged.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    class ViewHolder {
        public ImageView imgSelect;
        public TextView tvCategory;
    }

}
