/*
 * An Android screen for entering a delivery address: receiver name, mobile number, a
 * province/city/district region and a detail line. Opened with both an "address" and a "position"
 * extra, it fills the form for editing; otherwise it fills the region from a cached or freshly
 * requested location. The region can also be picked from three linked wheels in a popup, whose
 * change callbacks cascade province to city to district through the mCurrent*Name fields of the
 * wheel base activity. The title bar's right button validates the form and posts an add or an
 * update request, and an accepted reply sets result code 1001 and finishes.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.PhoneUtil;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.entity.AddressVO;
import cn.com.miberio.ui.entity.Contact;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.manager.LogManager;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.manager.VLocationManager;
import cn.com.miberio.ui.manager.VLocationManager.VLocationListener;
import cn.com.miberio.ui.widget.TitleBar;
import cn.com.miberio.ui.widget.wheel.CHWheelBaseActivity;
import cn.com.miberio.ui.widget.wheel.OnWheelChangedListener;
import cn.com.miberio.ui.widget.wheel.WheelView;
import cn.com.miberio.ui.widget.wheel.adapter.ArrayWheelAdapter;

import com.lidroid.xutils.http.RequestParams;

/**
 * Acts as the click listener for the title bar and both buttons, and as the change listener for
 * all three region wheels.
 */
public class CHAddressEditActivity extends CHWheelBaseActivity implements OnClickListener,OnWheelChangedListener
{
	private TitleBar product_titlebar;
	EditText et_to;
	EditText et_phone;
	EditText et_location;
	EditText et_address;
	Button btn_location;
	/**
	 * Built lazily on first use; dismissPopupWindow nulls it so the next touch rebuilds the wheels
	 * from scratch.
	 */
	private PopupWindow popupWindow;
	/**
	 * Non-null only when the screen was opened for editing; addAddress uses this to choose update
	 * over add, and modifyData reads its id and default flag.
	 */
	AddressVO address;
	/**
	 * Shared by showProgress and hideProgress, which add it to and remove it from relativeLayout.
	 */
	private ProgressBar pb;
	private RelativeLayout relativeLayout;
	private Button btn_add_reciever;
	
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_edit);
		// Views must be bound first, because dealData writes into the edit texts.
		initiews();
		dealData();
	}
	
	private void dealData()
	{
		Bundle bundle=this.getIntent().getExtras();
		// Both keys are required; an "address" extra without "position" is treated as a new
		// address.
		if(bundle!=null
				&&bundle.containsKey("address")
				&&bundle.containsKey("position"))
		{
			address=(AddressVO)bundle.get("address");
			mCurrentProviceName=address.getProvinceName();
			mCurrentCityName=address.getCityName();
			mCurrentDistrictName=address.getDistrictName();
			
			et_to.setText(address.getReceiverName());
			et_phone.setText(address.getPhoneNum());
			et_location.setText(mCurrentProviceName+" "+mCurrentCityName+" "+mCurrentDistrictName);
			et_address.setText(address.getDetailAddr());
		}
		else
		{
			// For a new address the region is prefilled from the device location.
			setLocation();
		}
	}

	private void initiews() 
	{
		this.product_titlebar=(TitleBar)this.findViewById(R.id.product_titlebar);
		product_titlebar.setWidgetClick(this);
		
		relativeLayout=(RelativeLayout)findViewById(R.id.sub_layout);

		et_to=(EditText)this.findViewById(R.id.et_to);
		et_phone=(EditText)this.findViewById(R.id.et_phone);
		et_location=(EditText)this.findViewById(R.id.et_location);
		et_address=(EditText)this.findViewById(R.id.et_address);
		et_location.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// TYPE_NULL keeps the field from taking typed input; this handler runs for every
				// touch event delivered, whatever its action, and returning false lets default
				// handling continue.
				et_location.setInputType(InputType.TYPE_NULL);
				showSelectLocationPopupWindow();
				return false;
			}
		});
		
		btn_location=(Button)this.findViewById(R.id.btn_location);
		btn_location.setOnClickListener(this);
		
		btn_add_reciever=(Button)this.findViewById(R.id.btn_add_reciever);
		btn_add_reciever.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.titlebar_leftbutton:
				onBackPressed();
				break;
				
			case R.id.titlebar_rightbutton:
				addAddress();
				break;
				
			case R.id.btn_location:
				setLocation();
				break;
				
			case R.id.btn_add_reciever:
				// Request code 1 must match the case in onActivityResult that reads the picked
				// contact.
				Intent intent=new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, 1);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 添加收货地点
	 */
	private void addAddress()
	{
		// Checks run in order and only the first failure shows a toast; an empty name with a bad
		// phone reports only the name.
		if(TextUtils.isEmpty(et_to.getText().toString()))
		{
			Utils.showToast(this, "收货人不能为空");
		}
		
		else if(TextUtils.isEmpty(et_phone.getText().toString()))
		{
			Utils.showToast(this, "手机号不能为空");
		}
		else if(!PhoneUtil.isMobileNO(et_phone.getText().toString()))
		{
			Utils.showToast(this, "手机号不合法");
		}
		else if(TextUtils.isEmpty(et_location.getText().toString()))
		{
			Utils.showToast(this, "省市区不能为空");
		}
		else if(TextUtils.isEmpty(et_address.getText().toString()))
		{
			Utils.showToast(this, "地址不能为空");
		}
		else
		{
			// The dialog is dismissed in the request callbacks of loadData or modifyData.
			showProgressDialog("请稍候...");
			//添加
			if(address==null)
			{
				loadData();
			}
			//编辑
			else
			{
				modifyData();
			}
		}
	}

	/**
	 * 设置位置
	 */
	private void setLocation()
	{
		// The stored location is a comma-separated province,city,district string; an empty value
		// or one containing "null" counts as unknown and starts a fresh location request.
		String location=SettingUtil.getLocation();
		if(TextUtils.isEmpty(location)
				|| location.contains("null"))
		{
			// Disabled while locating so a second request cannot start; both callbacks re-enable
			// it.
			btn_location.setClickable(false);
			VLocationManager.getInstance(this).startLocation(new VLocationListener()
			{
				@Override
				public void onLocationSucess() 
				{
					String location=SettingUtil.getLocation();
					if(TextUtils.isEmpty(location)
							|| location.contains("null"))
					{
						dismissProgressDialog();
					}
					else
					{
						try 
						{
							// With fewer than three parts, the array index fails and is only
							// logged, so "A,B" sets province and city but keeps the previous
							// district, while the field still shows "A B".
							String[] ls=location.split(",");
							mCurrentProviceName=ls[0];
							mCurrentCityName=ls[1];
							mCurrentDistrictName=ls[2];
						} 
						catch (Exception e) 
						{
							LogManager.e(getClass().getName(), e.getMessage());
						}
						et_location.setText(location.replace(",", " "));
						dismissProgressDialog();
					}
					btn_location.setClickable(true);
				} 
				
				@Override
				public void onLocationFailed() 
				{
					dismissProgressDialog();
					btn_location.setClickable(true);
				}
			});
			// Shown after the request starts; both callbacks dismiss it.
			showProgressDialog("定位中...");
		}
		else
		{
			try 
			{
				String[] ls=location.split(",");
				mCurrentProviceName=ls[0];
				mCurrentCityName=ls[1];
				mCurrentDistrictName=ls[2];
			} 
			catch (Exception e) 
			{
				LogManager.e(getClass().getName(), e.getMessage());
			}
			et_location.setText(location.replace(",", " "));
			dismissDialog();
		}
	}
	
	/**
	 * Called when the popup's root view is touched and from onDestroy; nulling the field forces a
	 * rebuild, which resets the wheel selections.
	 */
	final void dismissPopupWindow()
	{
		if (popupWindow != null&&popupWindow.isShowing()) 
		{
			popupWindow.dismiss();
		}
		popupWindow=null;
	}
	
	final void showSelectLocationPopupWindow() 
	{
		if(null==popupWindow)
		{
			View view = LayoutInflater.from(this)
					.inflate(R.layout.layout_address_loction_wheel, null);
			popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(false);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.AnimationPreview);

			View parent = getWindow().getDecorView()
					.findViewById(android.R.id.content);
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// Touches the wheels do not consume reach the root view, which dismisses and discards
			// the popup; returning true consumes the event.
			view.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							dismissPopupWindow();
							return true;
						}
					});
			//初始化wheel
			mViewProvince = (WheelView) view.findViewById(R.id.id_province);
			mViewCity = (WheelView) view.findViewById(R.id.id_city);
			mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
			
			// All three wheels report to onChanged, which tells them apart by identity.
			mViewProvince.addChangingListener(this);

			// 添加change事件
			mViewCity.addChangingListener(this);
			// 添加change事件
			mViewDistrict.addChangingListener(this);
			
			//设置数据
			setUpData();
		}
		else
		{
			View parent = getWindow().getDecorView()
					.findViewById(android.R.id.content);
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 数据
	 */
	private void setUpData()
	{
		// initProvinceDatas must fill mProvinceDatas and the city, district and zip maps before
		// any adapter or update step reads them.
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// updateCities already ends in updateAreas, so the district wheel is refreshed by both
		// calls.
		updateCities();
		updateAreas();
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) 
	{
		// A province change rebuilds cities and districts, a city change rebuilds districts, and a
		// district change only records the name and zip code.
		if (wheel == mViewProvince) 
		{
			updateCities();
		} 
		else if (wheel == mViewCity) 
		{
			updateAreas();
		}
		else if (wheel == mViewDistrict) 
		{
			// newValue indexes the current city's district array, so newValue 2 picks its third
			// district.
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
			et_location.setText(mCurrentProviceName+" "+mCurrentCityName+" "+mCurrentDistrictName);
		}
	}
	
	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// A province with no city array yields city name "", and a city with no district array
		// gets a single "" entry, so the adapter is never empty and areas[0] is always valid.
		int pCurrent = mViewCity.getCurrentItem();
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		if (areas == null) 
		{
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		// Resets to the first district; choosing a city whose districts are [X, Y] selects and
		// shows X.
		mViewDistrict.setCurrentItem(0);
		
		mCurrentDistrictName = areas[0];
		mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		
		// The field text is rewritten at every cascade step, so it always matches the wheels.
		et_location.setText(mCurrentProviceName+" "+mCurrentCityName+" "+mCurrentDistrictName);
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() 
	{
		// The city wheel is reset to index 0 before updateAreas reads it, since the old index may
		// lie past the end of the new province's city list.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) 
		{
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}
	
	/**
	 * 保存数据
	 */
	public void loadData()
    {
    	// Posts a new, non-default address; the region comes from the mCurrent*Name fields, not
    	// from the text of et_location.
    	RequestParams params = new RequestParams();  
    	params.addBodyParameter("provinceName", mCurrentProviceName);
    	params.addBodyParameter("cityName", mCurrentCityName);
    	params.addBodyParameter("districtName", mCurrentDistrictName);
    	params.addBodyParameter("detailAddr", et_address.getText().toString());
    	params.addBodyParameter("isDefault", "0");
    	params.addBodyParameter("receiverName", et_to.getText().toString());
    	params.addBodyParameter("phoneNum", et_phone.getText().toString());
    	
    	NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_ADDRESS_ADD, new ResponseCallback() 
    	{
			
			@Override
			public void onRequestSucess(ResponseMessage result) 
			{
				dismissProgressDialog();
				// A nonzero result code returns 1001 and closes the screen; a zero code or a
				// failed request only closes the dialog and leaves the form open.
				if(result.getResultCode()!=0)
				{
					Intent intent =new Intent();
					setResult(1001, intent);
					finish();
				}
			}
			
			@Override
			public void onRequestFiled(String msg) 
			{
				dismissProgressDialog();
			}
		}, params);
    }
	
	/**
	 * 保存数据
	 */
	public void modifyData()
	{
		RequestParams params = new RequestParams();
		// Sends the stored id and keeps the stored default flag, so editing never changes which
		// address is default.
		params.addBodyParameter("id", address.getId());
		params.addBodyParameter("provinceName", mCurrentProviceName);
		params.addBodyParameter("cityName", mCurrentCityName);
		params.addBodyParameter("districtName", mCurrentDistrictName);
		params.addBodyParameter("detailAddr", et_address.getText().toString());
		params.addBodyParameter("isDefault", address.getIsDefault()+"");
		params.addBodyParameter("receiverName", et_to.getText().toString());
		params.addBodyParameter("phoneNum", et_phone.getText().toString());

		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_ADDRESS_UPDATE,
				new ResponseCallback() 
		{
			@Override
			public void onRequestSucess(ResponseMessage result) 
			{
				dismissProgressDialog();
				// Only result code 1 closes the screen here.
				if (result.getResultCode() == 1) 
				{
					// When the edited address is the default, the cached default string is rebuilt
					// as name, phone, region plus detail joined with no separator, id and user id,
					// separated by commas.
					if (address.getIsDefault() == 1) 
					{
						LoginManager manager = LoginManager
								.getInstance(CHAddressEditActivity.this);
						String storeId = manager.getUserId();
						SettingUtil.saveDefaultAddresStr(et_to.getText().toString()
								+ "," + et_phone.getText().toString()
								+ "," + mCurrentProviceName+mCurrentCityName+mCurrentDistrictName
								+ et_address.getText().toString()
								+ "," + address.getId()
								+ "," + storeId);
					}
					Intent intent = new Intent();
					setResult(1001, intent);
					finish();
				}
			}

			@Override
			public void onRequestFiled(String msg) 
			{
				dismissProgressDialog();
			}
		}, params);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 1:
				if(resultCode==RESULT_OK)
				{
					// The picked contact's URI is queried and moved to its first row before its
					// fields are read.
					Cursor cursor=managedQuery(data.getData(), null, null, null, null);
					cursor.moveToFirst();
					Contact contact=getContactPhone(cursor);
					et_to.setText(contact.getName());
					et_phone.setText(contact.getTelephone());
				}
				break;

			default:
				break;
		}
	}

	private Contact getContactPhone(Cursor PhoneCursor)  
	{  
		// A contact with no phone number returns an empty Contact, whose name and phone are still
		// copied into the form.
		int phoneColumn=PhoneCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		int phoneNum=PhoneCursor.getInt(phoneColumn);
		Contact mContact=new Contact();
		if(phoneNum>0)  
		{  
			//获得联系人的ID号  
			int idColumn=PhoneCursor.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId=PhoneCursor.getString(idColumn);  
			//获得联系人的电话号码列表  
			Cursor phone=getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,null, null);
			if(phone.moveToFirst())  
			{  
				for (;!phone.isAfterLast();phone.moveToNext())  
				{  
					int nameFieldColumnIndex=phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);  
					//取得联系人电话
					String PhoneNumber=phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					//取得联系人名字  
					String contactName=phone.getString(nameFieldColumnIndex);
					if (PhoneUtil.isMobileNO(PhoneNumber)) 
					{
						mContact.setTelephone(PhoneNumber.trim());
						mContact.setName(contactName);
						break;
					}
				}  
			}  
			if (!phone.isClosed()) 
			{  
				phone.close();  
			}  
		}  
		return mContact;  
	}

	@Override
	protected void onDestroy()
	{
		// Dismissed before super so the popup's window is not left attached to a destroyed
		// activity.
		dismissPopupWindow();
		super.onDestroy();
	}

	/**
	 * 显示progressbar
	 */
	private void showProgress()
	{
		// One ProgressBar is reused; it is removed before being added because a view can have only
		// one parent, and adding it again while attached would throw.
		if(pb==null)
		{
			pb =new ProgressBar(this);
		}
		pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.big_progressbar));
		LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.removeView(pb);
		pb.setFocusable(true);
		relativeLayout.addView(pb, layoutParams);
	}
	
	/**
	 * 隐藏progressbar
	 */
	private void hideProgress()
	{
		// Does nothing if showProgress never ran.
		if(pb!=null)
		{
			relativeLayout.removeView(pb);
		}
	}
}
