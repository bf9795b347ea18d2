/*
 * Feeds a banner strip that appears endless: with any banners present it reports Integer.MAX_VALUE
 * rows and maps each position onto the list by position modulo size. Each row shows the banner
 * image sized to the screen width, or a placeholder when there is no picture URL, and a tap opens
 * SubjectActivity with the banner's link.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.miberio.R;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.ui.activity.SubjectActivity;
import cn.com.miberio.ui.entity.BannerInfo;

import java.util.List;

public class BannerItemAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater; // 得到一个LayoutInfalter对象用来导入布局
	private List<BannerInfo> bannerInfos;
	Context context;

	/** 构造函数 */
	public BannerItemAdapter(Context context, List<BannerInfo> bannerInfos) {
		mInflater = LayoutInflater.from(context);
		this.bannerInfos = bannerInfos;
		this.context = context;
	}

	@Override
	public int getCount() {
		// An empty or null list gives zero rows, so the modulo in getView never sees a size of
		// zero.
		return bannerInfos != null && !bannerInfos.isEmpty() ? Integer.MAX_VALUE : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position, not a BannerInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return bannerInfos != null && !bannerInfos.isEmpty() ? position % bannerInfos.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// convertView为null的时候初始化convertView。
		if (convertView == null) {
			view = mInflater.inflate(R.layout.view_banners_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.home_banner_image);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// For example, with 5 banners position 12 shows banner 12 % 5 = 2, the third one.
		final BannerInfo info = bannerInfos.get(position % bannerInfos.size());
		
		if (!TextUtils.isEmpty(info.getPicUrl())) {
			int width = DisplayUtil.getSreenWidth();
			// Keeps a 1080:500 aspect ratio: a 720 px wide screen gives 720 * 500 / 1080 = 333
			// after integer division.
			int height = DisplayUtil.getSreenWidth() * 500 / 1080;
			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setMaxHeight(height);
			holder.imageView.setMaxWidth(width);
			holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(width,height));
			NetworkManager.getInstance(context).displayImageDefault(holder.imageView,info.getPicUrl());
		} else {
			holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			holder.imageView.setImageResource(R.drawable.loading_bg);
		}

		// Replaced on each bind so a recycled row opens the link of the banner it now shows;
		// banners without a link do nothing.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!TextUtils.isEmpty(info.getLinkedUrl())) {
					Intent intent = new Intent(context, SubjectActivity.class);
					Bundle b = new Bundle();
					b.putString("sub_url", info.getLinkedUrl());
					intent.putExtras(b);
					context.startActivity(intent);
				}
			}
		});
		return view;
	}
	
	class ViewHolder {
		public int bannerId;
		public ImageView imageView;
        
        public void setBannerId(int bannerId){
        	this.bannerId=bannerId;
        }
	}
}
