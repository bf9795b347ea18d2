/*
 * Binds a list of delivery addresses to rows showing receiver, phone, address and a default
 * checkbox, with edit and delete buttons. addDatas replaces the contents; getView recycles rows
 * through Holder, whose reset fills the fields and re-attaches listeners for the current position
 * on every bind. Ticking the checkbox asks the server to make that address the default; on success
 * every entry is updated so only that position is default, the address is saved in settings, and
 * the list redraws. Edit and delete hand off to the host, so context must be a
 * CHAddressListActivity.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.activity.CHAddressEditActivity;
import cn.com.miberio.ui.activity.CHAddressListActivity;
import cn.com.miberio.ui.entity.AddressVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.manager.LoginManager;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 *  地址列表适配器
 *
 */
public class AddressAdapter extends BaseAdapter{
	/**
	 * -1 until a row's default checkbox is clicked, which stores that row's position.
	 */
	int selectedPos = -1;// 选中的位置
	List<AddressVO> datas;
	Context context;
	
	public AddressAdapter(Context context){
		this.context = context;
		datas = new ArrayList<AddressVO>();
	}
	
	/**去掉前缀**/
	final String formatAddress(String address) {
		// Drops the first three characters when the address starts with one of the four listed
		// names, e.g. "北京市朝阳区" becomes "朝阳区"; null and other strings come back unchanged.
		if (address != null) {
			if (address.startsWith("北京市")||address.startsWith("天津市")||address.startsWith("上海市")||address.startsWith("重庆市")) {
				return address.substring(3);
			}
		}
		return address;
	}
	
	/**去编辑地址**/
	final void turnToEdit(int position,AddressVO vo){
		// Sends the address under "address" and its row index under "position" through the host's
		// turnToActivityForResult; the cast throws ClassCastException for any other context.
		Bundle bundle=new Bundle();
		bundle.putSerializable("address", vo);
		bundle.putInt("position", position);
		((CHAddressListActivity)context).turnToActivityForResult(CHAddressEditActivity.class, bundle);
	}
	
	/** 添加数据 **/
	public void addDatas(List<AddressVO> list){
		// Clears then copies, so repeated calls replace rather than append; a null list makes
		// addAll throw NullPointerException. The caller must call notifyDataSetChanged afterwards,
		// as this method does not.
		if(datas.size()>0)
			datas.clear();
		datas.addAll(list);
	}

	@Override
	public int getCount() {
		// datas is created in the constructor, so this is in effect datas.size().
		return datas != null && !datas.isEmpty() ? datas.size() : 0;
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
	public View getView(int position, View convertView, final ViewGroup parent) {
		Holder h = null;
		if(convertView == null){
			h = new Holder(this);	//新声明
			convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_address_list_item, null);
			h.bindView(convertView);
			convertView.setTag(h);
		}else{
			h = (Holder)convertView.getTag();	//得到标签
		}
		h.reset(position);
		return convertView;
	}
	
	class Holder{
		final AddressAdapter adapter;
		public TextView tv_to;			/**收货人**/
		public TextView tv_phone;		/**收货人电话**/
		public TextView tv_address;		/**收货人地址**/
		public CheckBox rb_default;		/**是否为默认**/
		public Button btn_edit;			/**编辑**/
		public Button btn_delete; 		/**删除**/

		Holder(AddressAdapter adapter){
			this.adapter=adapter;
		}
		
		public void bindView(final View v){
			tv_to = (TextView)v.findViewById(R.id.txt_to);
			tv_phone = (TextView)v.findViewById(R.id.txt_phone);
			tv_address = (TextView)v.findViewById(R.id.txt_address);
			rb_default = (CheckBox)v.findViewById(R.id.rb_default);
			btn_edit = (Button) v.findViewById(R.id.btn_edit);
			btn_delete = (Button) v.findViewById(R.id.btn_del);
			// With logistics disabled the buttons are INVISIBLE, not GONE, so they still take up
			// their space in the row.
			if(!SettingUtil.getLogisticsEnable()){
				btn_edit.setVisibility(View.INVISIBLE);
				btn_delete.setVisibility(View.INVISIBLE);
			}
		}
		
		public void reset(final int position){
			// This result stands only when vo is null; otherwise the isDefault check below
			// overrides it, so the checkbox follows the stored default flag.
			if(position!=this.adapter.selectedPos){
				rb_default.setChecked(false);
			}else{
				rb_default.setChecked(true);
			}
			final AddressVO vo = datas.get(position);
			if(vo!=null){
				tv_to.setText(vo.getReceiverName());
				tv_phone.setText(vo.getPhoneNum());
				// Joins province, city, district and detail before formatAddress strips a leading
				// listed city name.
				tv_address.setText(formatAddress(vo.getProvinceName()+vo.getCityName()+vo.getDistrictName()+vo.getDetailAddr()));
				//显示默认地址或设置为默认地址
				if(vo.getIsDefault() == 0){
					rb_default.setChecked(false);
				}else{
					rb_default.setChecked(true);
				}
				//Listener For CheckBox
				rb_default.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// selectedPos is updated whether the box was ticked or unticked.
						adapter.selectedPos = position;
						// A CheckBox toggles before its click listener runs, so isChecked is the
						// new state: only a tick sends the request, and an untick changes nothing
						// on the server.
						if (rb_default.isChecked()) {
							RequestParams param = new RequestParams();
							param.addBodyParameter("id", vo.getId());
							NetworkManager.getInstance(context).sendGet(ApiUrl.URL_ADDRESS_DEFAULT, new ResponseCallback() {
											@Override
											public void onRequestFiled(String message) {
												rb_default.setChecked(false);
											}
	
											@Override
											public void onRequestSucess(ResponseMessage responseBody) {
												// A response with no result map counts as failure
												// and unticks the box.
												if (responseBody.getResultMap()!=null) {
													// Marks only the tapped position as default and
													// clears all others, e.g. tapping row 2 of 4 leaves
													// flags 0, 0, 1, 0.
													for(int i=0;i<datas.size();i++){
														if(i==position){
															datas.get(i).setIsDefault(1);
														}else{
															datas.get(i).setIsDefault(0);
														}
													}
													String userId=LoginManager.getInstance(context).getUserId();
													// Saved as name, phone, unformatted full address,
													// address id and user id, joined by commas.
													SettingUtil.saveDefaultAddresStr(vo.getReceiverName() + "," + vo.getPhoneNum() + ","+ vo.getProvinceName() + vo.getCityName()+ vo.getDistrictName() + vo.getDetailAddr()+ "," + vo.getId() +","+userId);
													// The redraw re-runs reset for visible rows, so each
													// checkbox follows the new flags.
													adapter.notifyDataSetChanged();
												} else {
													rb_default.setChecked(false);
												}
											}
										}, param);
							}
						}
					});
					
				tv_to.setText(vo.getReceiverName());
				//删除、编辑地址
				btn_edit.setOnClickListener(new View.OnClickListener() {  
				    @Override
				    public void onClick(View v) {
				    	turnToEdit(position, vo);
				    }  
				});  
				btn_delete.setOnClickListener(new View.OnClickListener() {  
					@Override  
					public void onClick(View v) { 
						((CHAddressListActivity)context).deleteItem(position, vo.getId());
					}   
				});  
			}
		}
	}
	
	
}
