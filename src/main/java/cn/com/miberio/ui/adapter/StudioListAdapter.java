/*
 * Shows each Studio's name in a row, reading the caller's list by reference. setStudioList swaps
 * that list and getStudioList returns the same reference, so changes made through it show once the
 * list view is refreshed.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.ui.entity.Studio;

import java.util.List;

/**
 * 工作室列表适配器
 *
 */
public class StudioListAdapter extends BaseAdapter {
    /**
     * May be null; getCount then returns 0.
     */
    private List<Studio> studioList;

    private Context context;

    /**
     * constructor function
     * @param context 上下文
     * @param studioList 工作室列表
     */
    public StudioListAdapter(Context context, List<Studio> studioList) {
        this.studioList = studioList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return (studioList != null && !studioList.isEmpty()) ? studioList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Indexes directly, so valid only for positions below getCount.
        return studioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<Studio> getStudioList() {
        return studioList;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder =null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_studio_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) view.findViewById(R.id.layout_studio_name_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Studio studio = studioList.get(position);
        viewHolder.nameText.setText(studio.getStudioName());

        return view;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setStudioList(List<Studio> studioList) {
        this.studioList = studioList;
    }

    class ViewHolder{
        public TextView nameText;
    }
}
