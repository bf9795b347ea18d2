/*
 * Covers the sub-seller features: the seller lists and binds sub-sellers, and a sub-seller sees
 * commission records. Binding is tried twice. The first attempt uses a phone number one digit
 * short, which must be rejected. The second uses a contact picked through an ACTION_PICK result,
 * whose data comes from the Contacts provider below, registered under the real contacts authority.
 * The shop server's user record is then checked for the binding.
 */
package cn.com.miberio.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import cn.com.miberio.R;
import cn.com.miberio.ui.activity.SubSellerActivity;
import cn.com.miberio.ui.activity.SubSellerBindActivity;
import cn.com.miberio.ui.activity.SubSellerRecordActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.com.miberio.ui.widget.VPullListView;
import stub.server.ShopServer;
import stub.server.Store;

/** 卖家的销售员列表与绑定, 销售员的提成记录 */
public class SubSellerTest extends SellerTestBase {

	/** 通讯录: 联系人 7 "王小明", 一个座机号和一个手机号 */
	public static class Contacts extends ContentProvider {
		/**
		 * Answers two kinds of query: a phone query returns the contact's numbers, and any other
		 * URI returns a single contact row.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Matches by prefix, so a phone URI with an appended path still counts as a phone
			// query.
			if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
				MatrixCursor c = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
				// Rows are added only for the exact selection CONTACT_ID=7; any other selection
				// gets an empty cursor with the same columns.
				if ((Phone.CONTACT_ID + "=7").equals(selection)) {
					c.addRow(new Object[] { "王小明", "010-6555 0011" });
					c.addRow(new Object[] { "王小明", "138-0000-0001" });
				}
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER });
			// Contact 7 with a nonzero HAS_PHONE_NUMBER, marking it as having phone numbers.
			c.addRow(new Object[] { 7, 2 });
			return c;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void sellerListsAndBindsSubSellerPickedFromContacts() {
		// The provider must be registered before the pick result is delivered, since the bind
		// screen resolves the picked URI through it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		TBMyActivity my = loginFromMine("13800000002", "seller123");
		SubSellerActivity list = open(my, R.id.mine_subseller_bar, SubSellerActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.com_pull_listview);
		waitFor("sub-sellers", () -> rows(rows) == 1);
		// Before binding, only the existing sub-seller is listed.
		assertEquals("小张", text(row(rows, 0), R.id.tv_name));
		assertEquals("13800000003", text(row(rows, 0), R.id.tv_telephone));
		assertEquals("2024-01-03", text(row(rows, 0), R.id.tv_time));

		click(list, R.id.titlebar_rightbutton);
		SubSellerBindActivity bind = next(list, SubSellerBindActivity.class);
		// 手机号少一位
		type(bind, R.id.et_user, "小王");
		// Ten digits, one short of a mobile number, so the bind is refused with a toast and user
		// 10001 gains no sellerId.
		type(bind, R.id.et_phone, "1380000000");
		click(bind, R.id.btn_bind);
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		assertNull(ShopServer.store().user("10001").sellerId);

		// 从通讯录选人, 再改个称呼
		click(bind, R.id.btn_add_reciever);
		Intent pick = shadowOf(bind).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The result data is the contact URI ending in id 7, the one id the provider answers for.
		shadowOf(bind).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("王小明", text(bind, R.id.et_user));
		// Of the two numbers, the test expects the mobile one with its dashes removed; the
		// landline is not used.
		assertEquals("13800000001", text(bind, R.id.et_phone));
		type(bind, R.id.et_user, "小王");
		click(bind, R.id.btn_bind);
		waitFor("bound", bind::isFinishing);
		Store.User u = ShopServer.store().user("10001");
		// A successful bind sets user 10001's status to 3, links it to seller 10002 and stores the
		// edited name rather than the contact's.
		assertEquals("3", u.status);
		assertEquals("10002", u.sellerId);
		assertEquals("小王", u.subSellerName);

		((VPullListView) rows).refresh();
		// The new sub-seller appears only after a refresh.
		waitFor("two sub-sellers", () -> rows(rows) == 2);
	}

	@Test
	public void subSellerSeesCommissionRecords() {
		// Of three orders, only this paid one credited to 10003 should produce a record; the
		// unpaid one and the one without a sub-seller are skipped.
		placeOrder("2", 1, 1, "10003");
		placeOrder("6", 1, 0, "10003"); // 未付款, 不计
		placeOrder("4", 1, 1, null); // 非他促成
		TBMyActivity my = loginFromMine("13800000003", "sub123");
		SubSellerRecordActivity records = open(my, R.id.mine_subseller_order_bar, SubSellerRecordActivity.class);
		ListView rows = (ListView) records.findViewById(R.id.com_pull_listview);
		waitFor("records", () -> rows(rows) == 1);
		// The record shows product 2's price of 199.00 for a count of 1, with the product name as
		// its description.
		assertEquals("+199.00", text(row(rows, 0), R.id.tv_Price));
		assertEquals("蓝牙耳机 B2", text(row(rows, 0), R.id.tv_desc));
	}
}
