/*
 * Shows an array of tags as rows, each with the tag's name and an image loaded from the tag's URL
 * through NetworkManager. getView inflates a row once and keeps its views in a ViewHolder stored
 * as the view tag, then rebinds that holder to the tag at each position. A current position is
 * kept for callers, starting at -1.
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
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.ui.entity.Tag;

public class TagListAdapter extends BaseAdapter
{

    /**
     * Kept as the array reference passed in; a null array gives a count of 0, but getItem and
     * getView index it directly.
     */
    private Tag[] tags;
    Context context;
    private int currentPosition = -1;

    public TagListAdapter(Context context, Tag[] tags)
    {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount()
    {
        return tags != null ? tags.length : 0;
    }

    public int getCurrentPosition()
    {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition)
    {
        this.currentPosition = currentPosition;
    }

    @Override
    public Object getItem(int position)
    {
        return tags[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_list, null);
            holder.tv_tag_name = (TextView) convertView.findViewById(R.id.tv_tag_name);
            holder.tv_tag_img = (ImageView) convertView.findViewById(R.id.tv_tag_img);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so every bind starts a fresh image load into the
        // row's ImageView.
        holder.reset(tags[position]);

        return convertView;
    }
    
    class ViewHolder
    {

        public TextView tv_tag_name;

        public ImageView tv_tag_img;

        public void reset(Tag tag)
        {
            tv_tag_name.setText(tag.getName());
            NetworkManager.getInstance(context).displayImageDefault(tv_tag_img, tag.getUrl());
        }
    }
}
