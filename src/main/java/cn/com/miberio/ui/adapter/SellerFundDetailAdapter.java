/*
 * Lists seller fund records: product image, trade amount as a plus-signed two-decimal figure,
 * creation date and description. setDatas copies the caller's list into an internal list, and
 * Holder.reset reads that list by position when getView binds a row. getCount is zero until
 * setDatas has been called. getItem and getItemId return null and 0 rather than the record.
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
import cn.com.miberio.ui.entity.SellerFundVO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SellerFundDetailAdapter extends BaseAdapter {

    Context context;

    /**
     * Created lazily by setDatas and null before the first call.
     */
    List<SellerFundVO> datas;

    public SellerFundDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return (datas != null && !datas.isEmpty()) ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup group) {
        // Holder lookup happens only when inflating; recycled rows carry their holder in the tag.
        if (null == view) {
            Holder holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_seller_fund_list_item, null);
            holder.bindView(view);
            view.setTag(holder);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        }
        ((Holder) view.getTag()).reset(position);
        return view;
    }

    /**
     * Copies the entries, so later changes to the caller's list don't affect the rows; null just
     * empties the list. The caller must refresh the view.
     */
    public void setDatas(List<SellerFundVO> datas) {
        if (null == this.datas) {
            this.datas = new ArrayList<SellerFundVO>();
        }
        this.datas.clear();
        if (null != datas) {
            this.datas.addAll(datas);
        }
    }

    class Holder {
        public ImageView iv_img;
        public TextView tv_Price;
        public TextView tv_time;
        public TextView tv_desc;

        public void bindView(View view) {
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            tv_Price = (TextView) view.findViewById(R.id.tv_Price);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);

        }

        public void reset(int position) {
            SellerFundVO data = datas.get(position);
            // A null entry skips all binding for that row.
            if (null != data) {
                String img_url = data.getProductMainImg();
                if (null != img_url) {
                    NetworkManager.getInstance(context).displayImage(iv_img, img_url);
                } else {
                    // Cleared so a recycled row does not keep the previous record's picture.
                    iv_img.setImageDrawable(null);
                }
                // For example, a trade amount of 12.5 shows as "+12.50".
                tv_Price.setText("+" + new DecimalFormat("0.00").format(data.getTradeAmount()));
                String createTime = data.getGmtCreate();
                // Shows only the first ten characters of the creation time; the string must be at
                // least that long or substring throws.
                tv_time.setText(createTime.substring(0, 10));
                tv_desc.setText(data.getProductDesc());
            }

        }
    }
}
