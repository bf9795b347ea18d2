/*
 * Fills one three-cell row of the triple-column list. bindView looks up the left, middle and right
 * cell views once, and reset fills them for a row index each time the adapter shows that row. Row
 * n shows products 3n, 3n+1 and 3n+2 in the left, middle and right cells. A middle or right cell
 * with no product behind it is made invisible, so a partial last row keeps its layout. All three
 * cells get the same width from the measured width, and a tap on a cell opens that product's
 * details through the adapter.
 */
package cn.com.miberio.ui.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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

class CHFindTripleColumnHolder {
    public ImageView imgView;
    public ImageView imgView_Right;
    public ImageView imgView_Middle;
    public TextView tvDesc;
    public TextView tvDesc_Right;
    public TextView tvDesc_Middle;
    public TextView tvCurPrice;
    public TextView tvCurPrice_Right;
    public TextView tvCurPrice_Middle;
    public TextView tvOriPrice;
    public TextView tvOriPrice_Right;
    public TextView tvOriPrice_Middle;
    public LinearLayout layout_left;
    public LinearLayout layout_right;
    public LinearLayout layout_middle;
    /**
     * Owning adapter; its datas and context are read on every reset.
     */
    final CHFindTripleColumnAdapter adapter; 
    
    CHFindTripleColumnHolder(CHFindTripleColumnAdapter adapter){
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
        imgView_Middle = (ImageView)convertView.findViewById(R.id.Img_Content_Middle);
        tvDesc_Middle = (TextView)convertView.findViewById(R.id.Tv_Desc_Middle);
        tvCurPrice_Middle = (TextView)convertView.findViewById(R.id.Tv_CurPrice_Middle);
        tvOriPrice_Middle = (TextView)convertView.findViewById(R.id.Tv_OriPrice_Middle);
        layout_left = (LinearLayout)convertView.findViewById(R.id.layout_left);
        layout_right = (LinearLayout)convertView.findViewById(R.id.layout_right);
        layout_middle = (LinearLayout)convertView.findViewById(R.id.layout_middle);
    }
    public void reset(int position){
    	// Turns the row index into the index of the row's first product, e.g. row 2 covers indices
    	// 6, 7 and 8.
    	position = position * 3;
    	final int position1 = position + 1;
    	final int position2 = position + 2;
        // position1 - 1 is the row's first index, which exists for every row getCount reports,
        // because getCount rounds size/3 up.
        final ProductVO product = adapter.datas.get(position1 - 1);
        // Three columns share the measured width minus 6. With 1 of margin on each side of every
        // cell, a width of 726 gives 240 per column, and 3 × (240 + 2) fills all 726.
        int width = (DisplayUtil.getMeSureWidth() - 6) / 3;
        LinearLayout.LayoutParams pp1 = new LinearLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
        // One square params object, width on each side, is used for all three images, so the
        // images in a row match.
        android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        pp1.setMargins(1, 1, 1, 1);
        layout_left.setLayoutParams(pp1);
        imgView.setAdjustViewBounds(true);
        imgView.setMaxWidth(width);
        imgView.setMaxHeight(width);
        imgView.setScaleType(ScaleType.CENTER_CROP);
        imgView.setLayoutParams(params);
        String imgUrl = product.getImgUrl();
        if(!TextUtils.isEmpty(imgUrl)){
            NetworkManager.getInstance(adapter.context).displayListImage(imgView, imgUrl);
        }else {
            imgView.setImageResource(R.drawable.loading_bg);
        }
        tvDesc.setText(product.getProductDesc());
        tvCurPrice.setText("￥" + new DecimalFormat("0.00").format(product.getProductCurPrice()));
        tvOriPrice.setText("￥" + new DecimalFormat("0.00").format(product.getProductOriPrice()));
        tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // A new listener is set on every bind because row views are reused; capturing the final
        // product ties the tap to the product shown now.
        layout_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				adapter.turnToDetaisActivity(product);
			}
		});
        
        // The middle cell needs index 3n+1 to exist; with 7 products, row 2 has only index 6, so
        // both the middle and right cells are hidden.
        if(position1 < adapter.datas.size()){
            final ProductVO temp = adapter.datas.get(position1);
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
            pp.setMargins(1, 1, 1, 1);
            // Layout params are set on every bind, not only at inflation, so each reused cell gets
            // the current width.
            layout_middle.setLayoutParams(pp);
            imgView_Middle.setAdjustViewBounds(true);
            imgView_Middle.setScaleType(ScaleType.CENTER_CROP);
            imgView_Middle.setLayoutParams(params);
            String imgUrl_temp = temp.getImgUrl();
            if(!TextUtils.isEmpty(imgUrl_temp)){
            	NetworkManager.getInstance(adapter.context).displayListImage(imgView_Middle, imgUrl_temp);
            }else {
                imgView_Middle.setImageResource(R.drawable.loading_bg);
            }
            tvDesc_Middle.setText(temp.getProductDesc());
            tvCurPrice_Middle.setText("￥" + new DecimalFormat("0.00").format(temp.getProductCurPrice()));
            tvOriPrice_Middle.setText("￥" + new DecimalFormat("0.00").format(temp.getProductOriPrice()));
            tvOriPrice_Middle.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            
            layout_middle.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				adapter.turnToDetaisActivity(temp);
    			}
    		});
            // A reused row may have been a partial last row with this cell hidden, so visibility
            // is restored here.
            layout_middle.setVisibility(View.VISIBLE);
            tvDesc_Middle.setVisibility(View.VISIBLE);
            tvCurPrice_Middle.setVisibility(View.VISIBLE);
            tvOriPrice_Middle.setVisibility(View.VISIBLE);
        } else {
            
            imgView_Middle.setAdjustViewBounds(true);
            imgView_Middle.setScaleType(ScaleType.CENTER_CROP);
            imgView_Middle.setLayoutParams(params);
            
            // INVISIBLE rather than GONE keeps the empty cell's space, so the cells that do show
            // stay in their columns.
            layout_middle.setVisibility(View.INVISIBLE);
            tvDesc_Middle.setVisibility(View.INVISIBLE);
            tvCurPrice_Middle.setVisibility(View.INVISIBLE);
            tvOriPrice_Middle.setVisibility(View.INVISIBLE);
        }
        
        // The right cell needs index 3n+2 to exist; with 8 products, row 2 shows indices 6 and 7
        // and hides the right cell.
        if(position2 < adapter.datas.size()){
            final ProductVO temp = adapter.datas.get(position2);
            
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
            pp.setMargins(1, 1, 1, 1);
            layout_right.setLayoutParams(pp);
            imgView_Right.setAdjustViewBounds(true);
            imgView_Right.setScaleType(ScaleType.CENTER_CROP);
            imgView_Right.setLayoutParams(params);
            String imgUrl_temp = temp.getImgUrl();
            if(!TextUtils.isEmpty(imgUrl_temp)){
            	NetworkManager.getInstance(adapter.context).displayListImage(imgView_Right, imgUrl_temp);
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
            // Restores visibility, for the same reason as the middle cell, when a row view last
            // used as a partial row is reused.
            layout_right.setVisibility(View.VISIBLE);
            tvDesc_Right.setVisibility(View.VISIBLE);
            tvCurPrice_Right.setVisibility(View.VISIBLE);
            tvOriPrice_Right.setVisibility(View.VISIBLE);
        } else {
            imgView_Right.setAdjustViewBounds(true);
            imgView_Right.setScaleType(ScaleType.CENTER_CROP);
            imgView_Right.setLayoutParams(params);
            
            // Hidden but still taking space, so the left and middle cells keep their positions in
            // a partial last row.
            layout_right.setVisibility(View.INVISIBLE);
            tvDesc_Right.setVisibility(View.INVISIBLE);
            tvCurPrice_Right.setVisibility(View.INVISIBLE);
            tvOriPrice_Right.setVisibility(View.INVISIBLE);
        }
    }
}
