/*
 * Adapter for the menu row: it loads each item's icon from its URL next to its label. A ViewHolder
 * lets recycled views skip repeated lookups.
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
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.ui.entity.HomeBarInfo;

import java.util.List;

/**
 * 首页菜单行：每项是图标加文字，宽度为屏幕的四分之一。点击由调用方处理。
 */
public class GalleryAdapter extends BaseAdapter {

	private Context context;
	private List<HomeBarInfo> datas;

	public GalleryAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(List<HomeBarInfo> datas) {
		// Does not refresh the view; call notifyDataSetChanged afterwards.
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null root, so the view has no layout params of its own until set
			// below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_list, null);
			holder.tv_tag_name = (TextView) convertView.findViewById(R.id.tv_tag_name);
			holder.tv_tag_img = (ImageView) convertView.findViewById(R.id.tv_tag_img);
			// The holder is stored as the tag, so recycled views skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 一行放四项
		int width = DisplayUtil.getMeSureWidth() / 4;
		convertView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		HomeBarInfo info = datas.get(position);
		holder.tv_tag_name.setText(info.getIconDesc());
		NetworkManager.getInstance(context).displayImageDefault(holder.tv_tag_img, info.getIconUrl());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_tag_name;
		public ImageView tv_tag_img;
	}
}
