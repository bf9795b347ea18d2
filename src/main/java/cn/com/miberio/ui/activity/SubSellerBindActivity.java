/*
 * Binds a new sub-seller by name and mobile number, which the user either types in or picks from
 * the phone's contacts. Picking a contact opens the system picker with REQUEST_PHONE_CONTACT.
 * onActivityResult then reads the chosen row, and getContactPhone looks up that contact's phone
 * rows to fill both fields. The bind button or the right title button checks the fields and posts
 * them to the bind endpoint, and the activity finishes on a non-zero result code.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.net.ApiUrl;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.net.ResponseCallback;
import cn.com.miberio.tools.PhoneUtil;
import cn.com.miberio.tools.Utils;
import cn.com.miberio.ui.entity.Contact;
import cn.com.miberio.ui.entity.ResponseMessage;
import cn.com.miberio.ui.widget.TitleBar;

import com.lidroid.xutils.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定下级销售员 
 *
 */
public class SubSellerBindActivity extends CHBaseActivity implements View.OnClickListener {

	/**
	 * 头部
	 */
	private TitleBar titleBar;

	/**
	 * 姓名、联系方式
	 */
	private EditText et_user, et_phone;

	/**
	 * 选取联系人
	 */
	private RelativeLayout btn_add_reciever;

	/**
	 * 绑定
	 */
	private Button btn_bind;


	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setWidgetClick(this);
		et_user = (EditText) findViewById(R.id.et_user);
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_add_reciever = (RelativeLayout) findViewById(R.id.btn_add_reciever);
		btn_add_reciever.setOnClickListener(this);
		btn_bind = (Button) findViewById(R.id.btn_bind);
		btn_bind.setOnClickListener(this);
	}

	/**
	 * 通过系统对话框访问通讯簿
	 */
	private static final int REQUEST_PHONE_CONTACT = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_PHONE_CONTACT:
			// Only a completed pick is handled; if the picker is cancelled, the fields stay as
			// they were.
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				// The cursor must sit on the chosen contact's row before getContactPhone reads its
				// _ID and HAS_PHONE_NUMBER columns. managedQuery ties this cursor to the
				// activity's lifecycle, so it is not closed here.
				cursor.moveToFirst();
				Contact dataPhone = getContactPhone(cursor);
				et_user.setText(dataPhone.getName());
				et_phone.setText(dataPhone.getTelephone());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_leftbutton:
			onBackPressed();
			break;
		case R.id.btn_bind:
		// The bottom bind button and the right title button share the same check and request.
		case R.id.titlebar_rightbutton:
			// The name must be non-empty and the phone exactly 11 characters long. For example, a
			// 10-digit number or "138 0013 800" (12 characters) is rejected with a toast, and
			// nothing is sent.
			if (TextUtils.isEmpty(et_user.getText().toString()) || TextUtils.isEmpty(et_phone.getText().toString()) || et_phone.getText().toString().length() != 11) {
				Utils.showToast(this, "请填写完整");
				return;
			}
			this.bindSubSeller(et_phone.getText().toString(), et_user.getText().toString());
			break;

		case R.id.btn_add_reciever:
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, REQUEST_PHONE_CONTACT);
			break;
		}
	}

	// 获取分离出来的手机号
	private Contact getContactPhone(Cursor cursor) {
		// HAS_PHONE_NUMBER is 0 when the contact has no numbers. In that case the phone table is
		// not queried and a Contact with nothing set is returned.
		int phoneColumn = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
		int phoneNum = 0 ;
		Contact contact = new Contact();
		if (phoneColumn > 0) {
			String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

			// Fetches every phone row of this contact; the contact id is joined straight into the
			// selection string.
			Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);

			if(phone.moveToFirst()) {
				while (!phone.isAfterLast()) {
					phoneNum = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
					String number = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim();
					String username = phone.getString(phoneNum);
					if (number != null && !TextUtils.isEmpty(number)) {
						// Every non-digit character is stripped before the mobile check, so "+86
						// 138-0013-8000" becomes "8613800138000".
						Matcher p = Pattern.compile("[^0-9]").matcher(number.toString());
						number = p.replaceAll("").trim().toString();
					}
					//判断号码格式
					if (PhoneUtil.isMobileNO(number)) {
						contact.setTelephone(number.trim());
						contact.setName(username);
						break;
					}
					phone.moveToNext();
				}
			}
			// The phone cursor is closed after the loop whether or not a match was found.
			if (!phone.isClosed())
				phone.close();
		}
		return contact;
	}

	private void bindSubSeller(String phone, String names) {
		showProgressDialog("绑定销售员...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("telephone", phone);
		params.addBodyParameter("subSellerName", names);

		NetworkManager.getInstance(this).sendRequest(ApiUrl.URL_MY_BIND_SUBSELLER, new ResponseCallback() {
			@Override
			public void onRequestFiled(String error) {
				dismissProgressDialog();
			}

			@Override
			public void onRequestSucess(ResponseMessage response) {
				dismissProgressDialog();
				// A result code of 0 shows the server's message and keeps the form open. Any other
				// code shows the success toast and finishes the activity.
				if (response.getResultCode() == 0) {
					Utils.showToast(SubSellerBindActivity.this, response.getMessage());
				} else {
					Utils.showToast(SubSellerBindActivity.this, "绑定成功");
					finish();
				}
			}
		}, params);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_sub_seller);
		initView();
	}
}
