/*
 * Shows the user's delivery addresses fetched from the server, lets them delete entries and, when
 * started with the boolean extra "get", lets them pick one to hand back to the caller. onCreate
 * sets the choose mode, builds the views, then calls loadData, which fills the shared feeds list
 * and the adapter. deleteItem removes an entry only after the server confirms, and keeps the saved
 * default address string in step. An empty-list tip is placed over sub_layout when no addresses
 * exist and logistics is enabled, and it is removed before a reload.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.adapter.AddressAdapter;
import cn.com.miberio.ui.entity.AddressVO;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.widget.TitleBar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表
 */
public class CHAddressListActivity extends CHBaseActivity implements View.OnClickListener {

	private TitleBar product_titlebar;
	private RelativeLayout relativeLayout;
	private View view_tips;
	private ListView lv_address_list;
	private ProgressBar pb;
	/**
	 * Item clicks and deletes index into this list by position, so it must stay in step with what
	 * the adapter shows.
	 */
	List<AddressVO> feeds;
	AddressAdapter adapter;

	/**
	 * Set in onCreate from the intent; only then does tapping a row return that address.
	 */
	boolean isChoose = false;

	/**
	 * Does nothing until the tip has been inflated at least once.
	 */
	private void hideTips() {
		if (view_tips != null) {
			relativeLayout.removeView(view_tips);
		}
	}

	private void initViews() {
		product_titlebar = (TitleBar) findViewById(R.id.product_titlebar);
		product_titlebar.setWidgetClick(this);
		// Hidden when logistics is off, the same condition that guards every showTips call.
		if (!SettingUtil.getLogisticsEnable())
			product_titlebar.getRightButton().setVisibility(View.INVISIBLE);

		relativeLayout = (RelativeLayout) findViewById(R.id.sub_layout);
		relativeLayout.setClickable(true);
		relativeLayout.setFocusable(true);

		lv_address_list = (ListView) findViewById(R.id.lv_address_list);
		lv_address_list.setFocusable(true);

		feeds = new ArrayList<AddressVO>();
		adapter = new AddressAdapter(this);
		lv_address_list.setAdapter(adapter);

		lv_address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (isChoose) {
					Intent i = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("address", feeds.get(position));
					i.putExtras(bundle);
					// Returns the tapped AddressVO under the key "address" with result code 1001.
					// Outside choose mode, taps do nothing.
					setResult(1001, i);
					finish();
				}
			}
		});
	}

	/**
	 * The tip view is inflated once and reused. Removing it before adding keeps repeated calls
	 * from giving it two parents.
	 */
	final void showTips() {
		if (view_tips == null) {
			view_tips = LayoutInflater.from(this).inflate(R.layout.layout_address_empty_tip_compenent, null);
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.removeView(view_tips);
		relativeLayout.addView(view_tips, lp);

		// Looked up only after the tip is attached, since the button lives inside the tip layout.
		Button btn_tip_add = (Button) findViewById(R.id.btn_tip_add);
		btn_tip_add.setOnClickListener(this);

	}

	public void deleteItem(final int position, final String id) {
		// The first listener is the cancel path and only dismisses the dialog. The second sends
		// the delete request.
		showSweetDialog("确定要删除？", "删除", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
			}
		}, new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				RequestParams params = new RequestParams();

				params.addBodyParameter("id", id);
				NetworkManager.getInstance(CHAddressListActivity.this).sendRequest(ApiUrl.URL_ADDRESS_DELETE,
						new ResponseCallback() {

							@Override
							public void onRequestFiled(String message) {

							}

							@Override
							public void onRequestSucess(ResponseMessage rm) {
								// Failures are ignored, so the row stays until the server returns
								// a result map.
								if (rm.getResultMap() != null) {
									if (feeds != null && !feeds.isEmpty()) {
										AddressVO vo = feeds.get(position);
										// Rebuilt in the same comma format loadData saves: name,
										// phone, province+city+district+detail, id, user id. For
										// example, "A,1,XY,7,42" matches the saved default when
										// this row has id 7, so that default is cleared.
										String address = vo.getReceiverName() + "," + vo.getPhoneNum() + ","
												+ vo.getProvinceName() + "" + vo.getCityName() + "" + vo.getDistrictName() + ""
												+ vo.getDetailAddr() + "," + vo.getId() + ","
												+ LoginManager.getInstance(CHAddressListActivity.this).getUserId();
										if (SettingUtil.getDefaultAddressStr().equals(address)) {
											SettingUtil.saveDefaultAddresStr("");
										}
										feeds.remove(position);
										// The adapter is given the whole shrunken list again
										// rather than a single removal.
										adapter.addDatas(feeds);
										adapter.notifyDataSetChanged();
										// When the last address is gone, the default is cleared
										// even if it did not match.
										if (feeds.size() == 0) {
											if (SettingUtil.getLogisticsEnable())
												showTips();
											SettingUtil.saveDefaultAddresStr("");
										}

									}
								}
							}
						}, params);

			}
		});
	}

	public void loadData() {
		showProgressDialog("请稍候...");
		RequestParams params = new RequestParams();
		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_ADDRESS_LIST, new ResponseCallback() {

			@Override
			public void onRequestFiled(String message) {
				dismissProgressDialog();
			}

			@Override
			public void onRequestSucess(ResponseMessage rm) {
				if (rm.getResultMap() != null) {
					// Replaced by the server's list, which may be null. A null list falls through
					// to the empty branch.
					feeds = rm.getResultMap().getAddressList();
					if (feeds != null && !feeds.isEmpty()) {
						adapter.addDatas(feeds);
						adapter.notifyDataSetChanged();

						// A single address automatically becomes the saved default, in the format
						// that deleteItem compares against.
						if (feeds.size() == 1) {
							String userId = LoginManager.getInstance(CHAddressListActivity.this).getUserId();
							SettingUtil.saveDefaultAddresStr(feeds.get(0).getReceiverName() + "," + feeds.get(0).getPhoneNum() + ","
									+ feeds.get(0).getProvinceName() + feeds.get(0).getCityName() + feeds.get(0).getDistrictName()
									+ feeds.get(0).getDetailAddr() + "," + feeds.get(0).getId() + "," + userId);
						}

					} else {
						if (SettingUtil.getLogisticsEnable())
							showTips();
					}
					dismissProgressDialog();
				}
			}
		}, params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with result 1001 triggers a reload. The tip is removed first, so a
		// non-empty reload does not leave it over the list.
		if (requestCode == 0) {
			if (resultCode == 1001) {
				hideTips();
				loadData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_leftbutton:
				onBackPressed();
				break;
			case R.id.titlebar_rightbutton:
			// The title-bar add button and the empty tip's add button open the same edit screen
			// for a result.
			case R.id.btn_tip_add:
				turnToActivityForResult(CHAddressEditActivity.class);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager);
		Intent i = getIntent();
		if (i != null && i.getBooleanExtra("get", false)) {
			isChoose = true;
		}
		initViews();
		loadData();
	}

}
