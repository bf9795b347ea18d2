/*
 * Tests of the Mine tab and the personal profile screen. They check what Mine shows when logged
 * out and for each of three roles, editing the nickname and gender through their editor screens,
 * and replacing the avatar with a gallery picture that is cropped and uploaded. Each editor's
 * result is handed back to the profile screen, and the test then waits for the stub server's user
 * record to change before checking the screen. assertRows lets any pending Mine reply land first,
 * so that reply cannot restore an older user after the next login.
 */
package cn.com.miberio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.com.miberio.R;
import cn.com.miberio.ui.activity.CHEditNameActivity;
import cn.com.miberio.ui.activity.CutPicActivity;
import cn.com.miberio.ui.activity.GenderActivity;
import cn.com.miberio.ui.activity.LoginActivity;
import cn.com.miberio.ui.activity.PrivateProfileActivity;
import cn.com.miberio.ui.activity.TBMyActivity;
import cn.com.miberio.ui.manager.LoginManager;
import cn.com.miberio.ui.widget.PublishCustomTextView;
import stub.server.ShopServer;
import stub.server.Store;

/** 我的, 改昵称和性别, 换头像 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineProfileTest extends AccountTestBase {

	@Test
	public void mineShowsLoginStateCoinsAvatarAndRoleRows() {
		// Logged out: the register link is visible, coins are hidden, and the order bar leads to
		// login instead of orders.
		TBMyActivity mine = openMine();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_reg_tv).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.tv_coin).getVisibility());
		click(mine, R.id.mine_order_bar);
		next(mine, LoginActivity.class);

		// The avatar is set on the server before logging in, so Mine can load it along with the
		// user.
		ShopServer.store().user("10001").avatar = Store.BASE + "/img/face-3366cc.png";
		login("13800000001", "buyer123");
		TBMyActivity buyer = backToMine();
		assertEquals("买家小王", text(buyer, R.id.mine_name_tv));
		waitFor("coins", () -> "500".equals(text(buyer, R.id.tv_coin)));
		waitFor("avatar", () -> photoShown(buyer, R.id.mine_imageview));
		// The buyer sees neither the seller rows nor the sub-seller order row.
		assertRows(buyer, View.GONE, View.GONE);

		// The seller gets the three seller rows; the sub-seller account gets only its order row.
		login("13800000002", "seller123");
		assertRows(backToMine(), View.VISIBLE, View.GONE);
		login("13800000003", "sub123");
		assertRows(backToMine(), View.GONE, View.VISIBLE);
	}

	/**
	 * 卖家一组 (收入、推送、销售员) 与销售员的记录一行; 回到"我的"时按服务器的回复刷新. 先等这个回复落地:
	 * 它会存下用户, 晚于下一次登录到达就把缓存的用户换回这一个
	 */
	private static void assertRows(Activity mine, int seller, int subSeller) {
		// The rows are polled rather than asserted once because they change when the server's
		// reply arrives.
		settle();
		waitFor("rows of the role", () -> mine.findViewById(R.id.mine_seller_bar).getVisibility() == seller
				&& mine.findViewById(R.id.mine_msg_bar).getVisibility() == seller
				&& mine.findViewById(R.id.mine_subseller_bar).getVisibility() == seller
				&& mine.findViewById(R.id.mine_subseller_order_bar).getVisibility() == subSeller);
	}

	@Test
	public void editNicknameAndGender() {
		login("13800000001", "buyer123");
		TBMyActivity mine = openMine();
		click(mine, R.id.mine_imageview);
		PrivateProfileActivity profile = next(mine, PrivateProfileActivity.class);

		click(profile, R.id.pct_nick_name);
		CHEditNameActivity name = next(profile, CHEditNameActivity.class);
		// A nickname of only spaces counts as empty and is refused.
		typeIn(name, R.id.email_et, "  ");
		click(name, R.id.titlebar_rightbutton);
		assertDialog("请输入昵称~");
		typeIn(name, R.id.email_et, "小王二号");
		click(name, R.id.titlebar_rightbutton);
		// Hands the editor's result back to the profile screen, which then saves the nickname on
		// the server.
		result(profile, name);
		waitFor("nickname saved", () -> "小王二号".equals(ShopServer.store().user("10001").nickname));

		click(profile, R.id.pct_gender);
		GenderActivity gender = next(profile, GenderActivity.class);
		// The second gender option is stored as 0 on the server and shown as 女 on the profile row.
		click(gender, R.id.genderinfo_2);
		result(profile, gender);
		waitFor("gender saved", () -> ShopServer.store().user("10001").gender == 0);
		assertEquals("小王二号", ((PublishCustomTextView) profile.findViewById(R.id.pct_nick_name)).getLeftTV2().getText().toString());
		assertEquals("女", ((PublishCustomTextView) profile.findViewById(R.id.pct_gender)).getLeftTV2().getText().toString());

		// Finishing the profile returns to Mine, which must show the nickname edited there.
		profile.finish();
		assertEquals("小王二号", text(backToMine(), R.id.mine_name_tv));
	}

	@Test
	public void changeAvatarFromGallery() throws Exception {
		login("13800000001", "buyer123");
		TBMyActivity mine = openMine();
		click(mine, R.id.mine_imageview);
		PrivateProfileActivity profile = next(mine, PrivateProfileActivity.class);
		click(profile, R.id.rl_head_pic);
		// The second popup entry opens the gallery with a pick intent.
		popup(R.id.pop_2);
		Intent gallery = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// A real PNG is written at Device.picked before the gallery result is delivered.
		Device.picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0001.png").getPath();
		writePng(Device.picked);
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		CutPicActivity cut = next(profile, CutPicActivity.class);
		click(cut, R.id.bt_sure);
		result(profile, cut);

		// The avatar URL is set only after the upload's reply, so it is polled.
		waitFor("uploaded", () -> ShopServer.store().user("10001").avatar != null);
		String url = ShopServer.store().user("10001").avatar;
		assertTrue(ShopServer.store().uploads.containsKey(url.substring(url.lastIndexOf('/') + 1)));
		// The locally cached user must also carry the new URL as its large head image.
		waitFor("avatar saved", () -> url.equals(LoginManager.getInstance(profile).getUserVO().getHeadImgUrlBig()));
		assertEquals("10001", userId());
		profile.finish();
		TBMyActivity again = backToMine();
		assertEquals("买家小王", text(again, R.id.mine_name_tv));
		waitFor("new avatar on 我的", () -> photoShown(again, R.id.mine_imageview));
	}
}
