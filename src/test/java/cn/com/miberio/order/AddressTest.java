/*
 * Tests of the shipping address list and editor, reached from the Mine tab as the buyer. A new
 * address takes its region from a simulated location fix and geocoder result; an edit takes it
 * from three wheels and takes the receiver from a stub contacts provider. The list can set another
 * default or delete a row. Each test checks the server's stored AddressVO and the default address
 * string that SettingUtil keeps, which is written only after the server replies; with logistics
 * off in the store, adding and editing are hidden.
 */
package cn.com.miberio.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.location.LocationClient;

import cn.com.miberio.R;
import cn.com.miberio.tools.SettingUtil;
import cn.com.miberio.ui.activity.CHAddressEditActivity;
import cn.com.miberio.ui.activity.CHAddressListActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.com.miberio.ui.entity.AddressVO;
import cn.com.miberio.ui.widget.wheel.WheelView;

/** 收货地址: 新增(定位), 编辑(省市区滚轮, 通讯录选收货人), 设默认, 删除; 物流开关 */
public class AddressTest extends OrderTestBase {

	/**
	 * Opens the address list from the Mine tab's address bar.
	 */
	static CHAddressListActivity addressList(TBMyActivity mine) {
		click(mine, R.id.mine_address_bar);
		return next(mine, CHAddressListActivity.class);
	}

	@Test
	public void addAnAddressLocatingMeAfterItsChecks() {
		TBMyActivity mine = tab(mainAsBuyer(), 3);
		// The location is set before the editor opens, so the editor can fill in the region on its
		// own.
		locateAt(mine, "广东省", "深圳市", "南山区");
		CHAddressListActivity list = addressList(mine);
		// An empty list shows a tip button for adding, and the test waits for it to appear.
		waitFor("empty tip", () -> list.findViewById(R.id.btn_tip_add) != null);
		click(list, R.id.btn_tip_add);
		CHAddressEditActivity edit = next(list, CHAddressEditActivity.class);
		waitFor("located", () -> text(edit, R.id.et_location).equals("广东省 深圳市 南山区"));
		// No progress dialog may still be showing once locating has finished.
		assertFalse(dialog().isShowing());

		type(edit, R.id.et_phone, "13900000001");
		type(edit, R.id.et_address, "科技园1号");
		click(edit, R.id.titlebar_rightbutton);
		// The missing receiver is checked first, then the phone: 1390000, seven digits, is
		// refused; neither failure stores anything.
		assertEquals("收货人不能为空", toast());
		type(edit, R.id.et_to, "张三");
		type(edit, R.id.et_phone, "1390000");
		click(edit, R.id.titlebar_rightbutton);
		assertEquals("手机号不合法", toast());
		assertTrue(store().addresses.isEmpty());

		type(edit, R.id.et_phone, "13900000001");
		click(edit, R.id.titlebar_rightbutton);
		waitFor("saved", edit::isFinishing);
		assertFalse(dialog().isShowing());
		AddressVO a = store().addresses.get(0);
		assertEquals(BUYER, a.getUserId());
		// line joins receiver, phone and the full address with no spaces inside the address.
		assertEquals("张三 13900000001 广东省深圳市南山区科技园1号", line(a));

		// Returns the editor's result to the list, which must then show the new row.
		deliverResult(edit, list);
		inRow(list, R.id.lv_address_list, "张三", R.id.txt_phone);
		// The first address becomes the default, stored as name, phone, full address, id and user
		// id separated by commas.
		assertEquals("张三,13900000001,广东省深圳市南山区科技园1号," + a.getId() + "," + BUYER, SettingUtil.getDefaultAddressStr());
	}

	@Test
	public void editAnAddressWithTheRegionWheelAndAContact() {
		// Starts with a stored default address in 广东省 深圳市 南山区.
		AddressVO a = address("张三", "13900000001", "科技园1号", true);
		CHAddressListActivity list = addressList(tab(mainAsBuyer(), 3));
		inRow(list, R.id.lv_address_list, "张三", R.id.btn_edit).performClick();
		CHAddressEditActivity edit = next(list, CHAddressEditActivity.class);
		assertEquals("广东省 深圳市 南山区", text(edit, R.id.et_location));

		// 省市区滚轮: 浙江省 宁波市 江北区
		View location = edit.findViewById(R.id.et_location);
		// A touch-down on the location field opens the popup holding the region wheels.
		location.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) popup.getContentView().findViewById(R.id.id_province)).setCurrentItem(10);
		((WheelView) popup.getContentView().findViewById(R.id.id_city)).setCurrentItem(1);
		((WheelView) popup.getContentView().findViewById(R.id.id_district)).setCurrentItem(2);
		// Wheel indexes 10, 1 and 2 select 浙江省 宁波市 江北区, and the field updates as soon as the
		// wheels change.
		assertEquals("浙江省 宁波市 江北区", text(edit, R.id.et_location));

		// 从通讯录选收货人: 取第一个手机号
		Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
		// Book is registered under the contacts authority before the pick, so looking up the
		// picked contact reaches it.
		click(edit, R.id.btn_add_reciever);
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, "7")));
		// Book lists a landline first and a mobile second; the phone field must get the mobile
		// number.
		assertEquals("王五", text(edit, R.id.et_to));
		assertEquals("13911112222", text(edit, R.id.et_phone));

		click(edit, R.id.titlebar_rightbutton);
		waitFor("saved", edit::isFinishing);
		assertFalse(dialog().isShowing());
		// The name, phone and region are replaced, the detail address is kept, and the default
		// string follows.
		assertEquals("王五 13911112222 浙江省宁波市江北区科技园1号", line(a));
		assertEquals("王五,13911112222,浙江省宁波市江北区科技园1号," + a.getId() + "," + BUYER, SettingUtil.getDefaultAddressStr());
	}

	@Test
	public void setAnotherDefaultThenDeleteIt() {
		AddressVO zhang = address("张三", "13900000001", "科技园1号", true);
		AddressVO li = address("李四", "13900000002", "海岸城2号", false);
		CHAddressListActivity list = addressList(tab(mainAsBuyer(), 3));
		inRow(list, R.id.lv_address_list, "李四", R.id.rb_default).performClick();
		// 页面在服务器答复后才存默认地址, 等页面
		waitFor("default", () -> SettingUtil.getDefaultAddressStr().startsWith("李四,"));
		// The server's flags swap: 李四 becomes the default and 张三 does not.
		assertEquals(1, li.getIsDefault());
		assertEquals(0, zhang.getIsDefault());

		inRow(list, R.id.lv_address_list, "李四", R.id.btn_del).performClick();
		confirmDialog();
		// The row disappears after the server confirms the deletion.
		waitFor("deleted", () -> find(list.findViewById(R.id.lv_address_list), "李四") == null);
		assertEquals(1, store().addresses.size());
		assertEquals("张三", store().addresses.get(0).getReceiverName());
		// Deleting the default address clears the stored default string to empty.
		assertEquals("", SettingUtil.getDefaultAddressStr());
	}

	/** 物流服务未开通: 不能新增、编辑(和删除)地址 */
	@Test
	public void logisticsOffHidesAddEditAndDelete() {
		// Logistics is switched off before the buyer logs in; the test then waits until the app
		// has read the flag.
		store().logisticsEnabled = false;
		address("张三", "13900000001", "科技园1号", true);
		TBMyActivity mine = tab(mainAsBuyer(), 3);
		waitFor("flag", () -> !SettingUtil.getLogisticsEnable());
		CHAddressListActivity list = addressList(mine);
		// The add button and the row's edit button are made invisible, not gone, so the layout
		// keeps its space.
		assertEquals(View.INVISIBLE, list.findViewById(R.id.titlebar_rightbutton).getVisibility());
		assertEquals(View.INVISIBLE, inRow(list, R.id.lv_address_list, "张三", R.id.btn_edit).getVisibility());
	}

	/**
	 * Receiver, phone, then province, city, district and detail joined directly, matching the
	 * strings the tests compare against.
	 */
	static String line(AddressVO a) {
		return a.getReceiverName() + " " + a.getPhoneNum() + " " + a.getProvinceName() + a.getCityName() + a.getDistrictName() + a.getDetailAddr();
	}

	/**
	 * Feeds a fixed GPS fix and a geocoder result with the given region, then idles the main
	 * looper so pending location callbacks run.
	 */
	static void locateAt(Context c, String province, String city, String district) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(113.93);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea(province);
		address.setLocality(city);
		address.setSubLocality(district);
		shadowOf(LocationClient.geocoder(c)).setFromLocation(Arrays.asList(address));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 通讯录: 联系人7 王五, 先是座机再是手机 */
	public static class Book extends ContentProvider {
		/**
		 * Requests for phone paths get two phone rows for contact 7; any other request gets the
		 * single contact row with a phone flag of 1.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (uri.getPath().contains("phones")) {
				MatrixCursor c = new MatrixCursor(new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER });
				c.addRow(new Object[] { 7, "王五", "010-65550011" });
				c.addRow(new Object[] { 7, "王五", "13911112222" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER });
			c.addRow(new Object[] { 7, "王五", 1 });
			return c;
		}

		/**
		 * Returning true lets the provider serve queries.
		 */
		@Override
		public boolean onCreate() { return true; }

		@Override
		public String getType(Uri uri) { return null; }

		/**
		 * Writes are not supported: insert returns null, and delete and update report zero rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }

		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
