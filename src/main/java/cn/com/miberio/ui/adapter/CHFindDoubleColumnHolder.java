/*
 * Fills one two-cell row of the double-column list. bindView looks up the cell views once, and
 * reset fills them for a row index each time the adapter shows that row. Row n shows product 2n on
 * the left and product 2n+1 on the right; when the list length is odd, the right cell of the last
 * row is hidden. The image size comes from the measured width and the adapter's currentMode, and a
 * tap on a cell opens that product's details through the adapter.
 */
package cn.com.miberio.ui.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.ui.entity.ProductVO;

import java.text.DecimalFormat;

class CHFindDoubleColumnHolder {
    public ImageView imgView;
    public ImageView imgView_Right;
    public TextView tvDesc;
    public TextView tvDesc_Right;
    public TextView tvCurPrice;
    public TextView tvCurPrice_Right;
    public TextView tvOriPrice;
    public TextView tvOriPrice_Right;
    public LinearLayout layout_left;
    public LinearLayout layout_right;
    /**
     * Owning adapter; its datas, context and currentMode are read on every reset.
     */
    final CHFindDoubleColumnAdapter adapter; 
    
    CHFindDoubleColumnHolder(CHFindDoubleColumnAdapter adapter){
    	this.adapter = adapter;
    }
    /**
     * Must run before reset, because reset uses every field looked up here.
     */
    public void bindView(View convertView){
        imgView = (ImageView)convertView.findViewById(R.id.Img_Content);
        tvDesc = (TextView)convertView.findViewById(R.id.Tv_Desc);
        tvCurPrice = (TextView)convertView.findViewById(R.id.Tv_CurPrice);
        tvOriPrice = (TextView)convertView.findViewById(R.id.Tv_OriPrice);
        imgView_Right = (ImageView)convertView.findViewById(R.id.Img_Content_Right);
        tvDesc_Right = (TextView)convertView.findViewById(R.id.Tv_Desc_Right);
        tvCurPrice_Right = (TextView)convertView.findViewById(R.id.Tv_CurPrice_Right);
        tvOriPrice_Right = (TextView)convertView.findViewById(R.id.Tv_OriPrice_Right);
        layout_left = (LinearLayout)convertView.findViewById(R.id.layout_left);
        layout_right = (LinearLayout)convertView.findViewById(R.id.layout_right);
    }
    public void reset(int position){
        // The left product always exists, because getCount rounds size/2 up, so index 2n is below
        // size for every row it reports.
        final ProductVO product = adapter.datas.get(position * 2);
        // Two columns share the measured width minus 5, e.g. a width of 725 gives 360 per column,
        // which CATE mode cuts to 300; after subtracting 15 below, the square image is 345 or 285
        // on each side.
        int width = (DisplayUtil.getMeSureWidth() - 5) / 2;
        
        //有分类条时图片宽度缩小为列宽的5/6
        if(adapter.currentMode==CHFindDoubleColumnAdapter.CATE){
        	width = width * 5 / 6 ;
        }
        // Square image, width-15 on each side, so both images in a row get the same size.
        android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width-15, width-15);
        
        imgView.setAdjustViewBounds(true);
        imgView.setScaleType(ScaleType.CENTER_CROP);
        imgView.setLayoutParams(params);
        String imgUrl = product.getImgUrl();
        if(!TextUtils.isEmpty(imgUrl)){
            NetworkManager.getInstance(adapter.context).displayImageDefault(imgView, imgUrl);
        }else {
            imgView.setImageResource(R.drawable.loading_bg);
        }
        tvDesc.setText(product.getProductDesc());
        // Prices print with two decimals after a yuan sign, e.g. 12.5 shows as ￥12.50.
        tvCurPrice.setText("￥" + new DecimalFormat("0.00").format(product.getProductCurPrice()));
        tvOriPrice.setText("￥" + new DecimalFormat("0.00").format(product.getProductOriPrice()));
        // setFlags replaces the paint's flags as a whole, so the original price is drawn struck
        // through and anti-aliased.
        tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        
        // A new listener is set on every bind because row views are reused; capturing the final
        // product ties the tap to the product shown now.
        layout_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				adapter.turnToDetaisActivity(product);
			}
		});
        // With 5 products, row 2 shows index 4 on the left and index 5 fails this check, so the
        // right cell is hidden.
        if(position*2+1 < adapter.datas.size()){
            final ProductVO temp = adapter.datas.get(position * 2 + 1);
            
            android.widget.RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(width-15, width-15);
            imgView_Right.setAdjustViewBounds(true);
            imgView_Right.setScaleType(ScaleType.CENTER_CROP);
            imgView_Right.setLayoutParams(pp);
            String imgUrl_temp = temp.getImgUrl();
            if(!TextUtils.isEmpty(imgUrl_temp)){
            	NetworkManager.getInstance(adapter.context).displayImageDefault(imgView_Right, imgUrl_temp);
            }else {
                imgView_Right.setImageResource(R.drawable.loading_bg);
            }
            tvDesc_Right.setText(temp.getProductDesc());
            tvCurPrice_Right.setText("￥" + new DecimalFormat("0.00").format(temp.getProductCurPrice()));
            tvOriPrice_Right.setText("￥" + new DecimalFormat("0.00").format(temp.getProductOriPrice()));
            tvOriPrice_Right.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            
            layout_right.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				adapter.turnToDetaisActivity(temp);
    			}
    		});
            // A reused row may have been the last row of an odd list, with its right cell hidden,
            // so visibility is restored here.
            layout_right.setVisibility(View.VISIBLE);
            tvDesc_Right.setVisibility(View.VISIBLE);
            tvCurPrice_Right.setVisibility(View.VISIBLE);
            tvOriPrice_Right.setVisibility(View.VISIBLE);
        } else {
            imgView_Right.setAdjustViewBounds(true);
            imgView_Right.setScaleType(ScaleType.CENTER_CROP);
            imgView_Right.setLayoutParams(params);
            // INVISIBLE rather than GONE keeps the empty cell's space, so the left cell stays in
            // its column; the right image also gets the left image's size.
            layout_right.setVisibility(View.INVISIBLE);
            tvDesc_Right.setVisibility(View.INVISIBLE);
            tvCurPrice_Right.setVisibility(View.INVISIBLE);
            tvOriPrice_Right.setVisibility(View.INVISIBLE);
        }
    }
}
