/*
 * Shares one product through WeChat, QQ, Tencent Weibo and Sina Weibo. Each share is checked
 * through the request or payload that the SDK class last recorded in a static field. The product
 * details page is opened first so that NetworkManager downloads and caches the product picture.
 * That cached Bitmap is the reference for every share. assertSamePicture accepts scaled,
 * watermarked or lossy copies: it checks that the aspect ratio is equal and that the colours at
 * one sample point are close.
 */
package cn.com.miberio.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import cn.com.miberio.AppTestBase;
import cn.com.miberio.net.NetworkManager;
import cn.com.miberio.ui.activity.CHProductDetailsActivity;
import cn.com.miberio.ui.share.ShareManager;
import cn.com.miberio.wxapi.WXEntryActivity;
import stub.server.ShopServer;

/** 分享商品: 商品页的分享按钮被代码藏起, 这里走 ShareManager 给调用者的各个分享 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTestBase {

	@Test
	public void productLinkAndPictureReachEachPlatform() throws Exception {
		// The first product's first image URL is both the bitmap cache key and the image argument
		// for the QQ and Tencent Weibo shares.
		String img = ShopServer.store().products.get(0).images.get(0);
		String link = "http://api.shop.example:8081/page/product/1";
		CHProductDetailsActivity details = start(CHProductDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CHProductDetailsActivity.class).putExtra("productId", "1"));
		NetworkManager nm = NetworkManager.getInstance(details);
		// The details page fetches the picture asynchronously; until it is cached there is nothing
		// to share.
		waitFor("product picture shown", () -> nm.getCachedBitmap(img) != null);
		Bitmap picture = nm.getCachedBitmap(img);
		ShareManager share = ShareManager.getInstance(details);

		// 微信: 网页链接 + 缩略图, 朋友圈或会话
		share.shareWX(link, picture, true);
		// WXAPIFactory.lastReq holds the request that was last sent to WeChat.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		// The thumbnail must fit in 20 × 1024 = 20480 bytes.
		assertTrue(req.message.thumbData.length <= 20 * 1024);
		assertSamePicture(picture, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length));
		// false selects the chat (session) scene instead of the timeline.
		share.shareWX(link, picture, false);
		assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);
		// 微信把分享的结果交回 WXEntryActivity: 它关掉自己
		WXEntryActivity wx = start(WXEntryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA, new BaseResp()));
		// WXEntryActivity finishes itself once it has handed the response over.
		assertTrue(wx.isFinishing());

		// QQ (没有 QQ 客户端时分享到 QQ 空间): 加水印存到本地的图片
		Tencent.lastShare = null;
		share.shareQQ(details, LISTENER, img);
		waitFor("QQ share", () -> Tencent.lastShare != null);
		// imageLocalUrl is a path to a local file, so it is decoded with file().
		assertSamePicture(picture, file(Tencent.lastShare.getString("imageLocalUrl")));

		// 腾讯微博: 先登录 QQ, 再发图文
		com.tencent.t.Weibo.lastShare = null;
		share.shareQQWB(details, img, LISTENER, false);
		waitFor("Tencent Weibo share", () -> com.tencent.t.Weibo.lastShare != null);
		// Element 1 of the recorded Tencent Weibo share is the local image path.
		assertSamePicture(picture, file(com.tencent.t.Weibo.lastShare[1]));

		// 新浪微博: 本机没有微博客户端, 调用者不分享; 分享调用本身交出图片
		assertFalse(share.isWeiboAppInstalled());
		share.shareSina(picture);
		assertSamePicture(picture, WeiboShareSDK.lastShare.multiMessage.imageObject.bitmap);
	}

	/**
	 * Ignores every callback; results are checked through the recorded shares instead.
	 */
	private static final IUiListener LISTENER = new IUiListener() {
		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	};

	/** 本地图片文件 (NATIVE 图形模式下 decodeFile 要反射 FileDescriptor, 改读字节) */
	private static Bitmap file(String path) throws Exception {
		// Reads the whole file into memory and decodes it from the byte array.
		byte[] b = Files.readAllBytes(Paths.get(path));
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	/** 同一张商品图 (可缩小、加了水印、有损压缩): 宽高比相同, 左上角颜色相近 */
	private static void assertSamePicture(Bitmap expected, Bitmap actual) {
		// Compares aspect ratios by cross-multiplying, so no division is needed. For example,
		// 800×600 against 400×300 gives 800·300 = 600·400 = 240000.
		assertEquals(expected.getWidth() * actual.getHeight(), expected.getHeight() * actual.getWidth());
		// Samples both images at a quarter of their width and height, the same relative spot
		// whatever the scale.
		int e = expected.getPixel(expected.getWidth() / 4, expected.getHeight() / 4);
		int a = actual.getPixel(actual.getWidth() / 4, actual.getHeight() / 4);
		// The summed RGB difference must stay under 30. For example, (200,100,50) against
		// (210,95,55) gives 10+5+5 = 20, which passes.
		assertTrue(Math.abs(Color.red(e) - Color.red(a)) + Math.abs(Color.green(e) - Color.green(a))
				+ Math.abs(Color.blue(e) - Color.blue(a)) < 30);
	}
}
