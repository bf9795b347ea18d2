/*
 * Feeds a list in which each row shows two products side by side, taken from one flat list of
 * ProductVO. getView inflates or reuses a row and hands the row index to CHFindDoubleColumnHolder.
 * The holder reads this adapter's package-private datas, context and currentMode directly, and
 * calls turnToDetaisActivity when a cell is tapped. Data is replaced with setDatas or appended
 * with addDatas, and a mode set with setCurrentMode is used from the next bind on.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miberio.R;
import cn.com.miberio.ui.activity.CHProductDetailsActivity;
import cn.com.miberio.ui.entity.ProductVO;

import java.util.ArrayList;
import java.util.List;

public class CHFindDoubleColumnAdapter extends BaseAdapter {
    
    /**
     * Values for currentMode; only CATE changes anything, shrinking the images the holder draws.
     */
    final public static int NO_CATE = 0;
    final public static int CATE = 1;
    
    Context context;
    List<ProductVO> datas;
    int currentMode; //nocate or cate
    
    public CHFindDoubleColumnAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<ProductVO>();
    }
    /**
     * Opens CHProductDetailsActivity with the tapped product placed in the extras as a
     * Serializable under the key "data".
     */
    final void turnToDetaisActivity(ProductVO productVO){
        Intent intent = new Intent();
        intent.setClass(context, CHProductDetailsActivity.class);
        Bundle b = new Bundle();
    	b.putSerializable("data", productVO);
    	intent.putExtras(b);
        context.startActivity(intent);
    }
    public void addDatas(List<ProductVO> models) {
        datas.addAll(models);
    }
    
    @Override
    public int getCount() {
        if(datas==null) return 0;
       // Rounds up so that an odd last product still gets a row, e.g. 5 products give 5/2+1 = 3
       // rows and 4 give 2.
       return (datas.size()%2==0) ? datas.size()/2 : datas.size()/2+1;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }
    
    /**
     * Returns the id of the last product in the list as a string, or null when the list is null or
     * empty.
     */
    public String getLastPage(){
    	String last = null;
    	if(datas!=null && !datas.isEmpty()){
    		last = String.valueOf(datas.get(datas.size()-1).getId());
    	}
    	return last;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        CHFindDoubleColumnHolder holder = null;
        if(convertView==null){
        	// The holder is made once per inflated row and kept as its tag, so a reused row skips
        	// the view lookups in bindView.
        	holder = new CHFindDoubleColumnHolder(this);
        	convertView = LayoutInflater.from(context).inflate(R.layout.layout_find_double_list_item, null);
            holder.bindView(convertView);
            convertView.setTag(holder);
        }else {
            holder = (CHFindDoubleColumnHolder)convertView.getTag();
        }
        if(holder!=null){
        	holder.reset(position);
        }
        return convertView;
    }

    /**
     * Clears the adapter's own list, then copies the given elements into it, so null or empty
     * input leaves the adapter empty.
     */
    public void setDatas(List<ProductVO> datas) {
        if(this.datas==null){
            this.datas = new ArrayList<ProductVO>();
        }
        this.datas.clear();
        if(datas!=null && !datas.isEmpty()){
            this.datas.addAll(datas);
        }
    }

	public void setCurrentMode(int currentMode) {
		this.currentMode = currentMode;
	}

}
