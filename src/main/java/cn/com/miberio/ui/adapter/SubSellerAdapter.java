/*
 * Lists sub-sellers, showing each one's name, creation date and telephone in an inflated row.
 * setDatas copies the given list into the adapter's own list, and getView creates or recycles a
 * row whose Holder fills its text views from that list by position. The count stays 0 until
 * setDatas is first called.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.ui.entity.SubSeller;

import java.util.ArrayList;
import java.util.List;

public class SubSellerAdapter extends BaseAdapter
{
    /**
     * Null until the first setDatas call, which creates it once and then clears and refills the
     * same list on later calls.
     */
    List<SubSeller> datas;

    private Context context;

    public SubSellerAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return datas == null || datas.isEmpty() ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup group)
    {
        if (view == null)
        {
            Holder holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_subseller_list_item, null);
            holder.bindView(view);

            // The Holder is kept as the row's tag so recycled rows reuse the looked-up text views
            // instead of calling findViewById again.
            view.setTag(holder);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                }
            });
        }

        Holder holderView = (Holder) view.getTag();
        holderView.reset(position);
        return view;
    }

    class Holder
    {
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_telephone;

        public void bindView(View view)
        {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_telephone = (TextView) view.findViewById(R.id.tv_telephone);
        }

        public void reset(int position)
        {
            SubSeller subSeller = datas.get(position);
            // A null entry skips every setText, so a recycled row keeps the text of the item it
            // showed before.
            if (subSeller != null)
            {
                tv_name.setText(subSeller.getSubSellerName());
                String gmtCreate = subSeller.getGmtCreate();
                // Only the first ten characters are shown; substring throws if the value is null
                // or shorter than ten.
                tv_time.setText(gmtCreate.substring(0, 10));
                tv_telephone.setText(subSeller.getSubSellerTelephone());
            }
        }
    }

    public void setDatas(List<SubSeller> datas)
    {
        if (this.datas == null)
        {
            this.datas = new ArrayList<SubSeller>();
        }

        this.datas.clear();
        if (datas != null)
        {
            this.datas.addAll(datas);
        }
    }
}
