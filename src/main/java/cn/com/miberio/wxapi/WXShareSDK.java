/*
 * Shares images or web links to WeChat chats or the timeline through an IWXAPI instance created
 * lazily by init(). Both share methods watermark the given bitmap and attach a fixed title and
 * description. They build a half-size thumbnail, compress it toward 20 KB with compressImage, and
 * send the request to the scene chosen by friendCircle. destroy() unregisters and drops the API,
 * so the next call to init() creates and registers a new one.
 */
package cn.com.miberio.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import cn.com.miberio.tools.WaterMarkUtils;
import cn.com.miberio.ui.share.ShareConstants;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
* 微信分享管理类
*/
public class WXShareSDK {
	
	/**
	 * Created lazily by init(), cleared by destroy() and replaceable through setApiWX().
	 */
	private IWXAPI apiWX;
	private Context mContext;
	
	public WXShareSDK(Context context){
		mContext = context;
	}
	
	/**
	 * Appends the current millisecond count to the type, for example "img" followed by the time,
	 * so requests sent in different milliseconds get different transaction ids.
	 */
	private String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + String.valueOf(System.currentTimeMillis());
	}
	
	/**
	 * Returns false without registering when init() reports a failed registration.
	 */
	public boolean WXRegisterApp(){
		if(init()){
			return apiWX.registerApp(ShareConstants.APP_ID_WX);
		}
		return false;
	}
	
	/**
	 * 分享图片，失败返回false
	 * @param bitmap
	 * @return
	 */
	public boolean WXShareWithImg(Bitmap bitmap,boolean friendCircle){
		// Fails early when the API cannot be created or registered, before any bitmap work is
		// done.
		if(!init()) return false;
		boolean res=false;
		WaterMarkUtils water=WaterMarkUtils.getInstence(mContext);
		Bitmap imagebit = water.createNewBitmap(bitmap);
		WXImageObject obj = new WXImageObject(imagebit);
	 	String tile = "慧尚";
	 	String description = "慧尚-空中摇指,体验新式购物;魔法互动,狂购快乐礼品";
	 	WXMediaMessage msg = new WXMediaMessage();
	 	msg.mediaObject = obj;
	 	msg.title = tile;
		msg.description = description;
		Matrix matrix = new Matrix();
		// Makes a full-size copy of the watermarked image with an identity matrix; the shared
		// image keeps the watermarked original.
		bitmap = Bitmap.createBitmap(imagebit, 0, 0, imagebit.getWidth(), imagebit.getHeight(), matrix, true);
		// The thumbnail is half the size on each side, for example 800x600 becomes 400x300, before
		// it is compressed.
		msg.thumbData = compressImage(resizeImage(bitmap, bitmap.getWidth()/2, bitmap.getHeight()/2));

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		// friendCircle true posts to the timeline, false sends to a single chat.
		if(friendCircle){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}else{
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		// Returns the SDK's send result; it reports whether the request was handed over, not
		// whether the user finished sharing.
		res = apiWX.sendReq(req);
		return res;
	}	
	
	/**
	 * 分享网页，失败返回false
	 * @param bitmap
	 * @return
	 */
	public boolean WXShareWithUrl(final String url,Bitmap bitmap,boolean friendCircle){
		// Builds the same kind of watermarked, half-size thumbnail as the image share, but the
		// message body is only the URL.
		if(!init()) return false;
		boolean res=false;
		WaterMarkUtils water=WaterMarkUtils.getInstence(mContext);
		Bitmap imagebit = water.createNewBitmap(bitmap);
		
		WXWebpageObject obj = new WXWebpageObject();
		obj.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(obj);
	 	String tile = "慧尚";
	 	String description = "慧尚-空中摇指,体验新式购物;魔法互动,狂购快乐礼品";
	 	msg.title = tile;
		msg.description = description;
		Matrix matrix = new Matrix();
		Bitmap thumb = Bitmap.createBitmap(imagebit, 0, 0, imagebit.getWidth(), imagebit.getHeight(), matrix, true);
		thumb = resizeImage(thumb, thumb.getWidth()/2, thumb.getHeight()/2);
		msg.thumbData = compressImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// This uses the same "img" transaction prefix as image shares.
		req.transaction = buildTransaction("img");
		req.message = msg;
		if(friendCircle){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}else{
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		res = apiWX.sendReq(req);
		return res;
	}	
	
	/**
	 * 压缩图片
	 * @param bitmap
	 * @return
	 */
	public byte[] compressImage(Bitmap bitmap){
		// Starting quality for the step-down loop below.
		byte[] bt=null;
		int scale = 90;
        if (bitmap != null) {
	        ByteArrayOutputStream baos = null;
	        try {
	            baos = new ByteArrayOutputStream();
	            // A first pass at quality 50 measures the size, in whole kilobytes by integer
	            // division, that the quality estimate is based on.
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
	            int size = baos.toByteArray().length / 1024;
                // Scales quality so that size times quality hits about 20 KB; at 40 KB it gives
                // 50. Under 1 KB, 20.0/0 is Infinity, which casts to Integer.MAX_VALUE, so the
                // recompress is skipped.
                int quality = (int) (20.0 / size * 100);
                if (quality <= 100) {
                    // 重置baos利于下次写入
                    baos.reset();
                    // 这里压缩quality%，把压缩后的数据存放到baos中
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    
                }
                // Recompresses at 85, 80 and so on down to 0 while the output exceeds 20 KB, at
                // most 18 passes. Since sizes are whole kilobytes, an output of 20.9 KB already
                // stops the loop.
                while(baos.toByteArray().length / 1024>20 && scale > 0) {    
                    baos.reset();//重置baos即清空baos    
                    scale -= 5;//每次都减少5    
                    bitmap.compress(Bitmap.CompressFormat.JPEG, scale, baos);
                }
                // The result stays null when the bitmap is null or an OutOfMemoryError occurs.
                bt = baos.toByteArray();
	        }catch(OutOfMemoryError e){
	        	e.printStackTrace();
	        }finally {
	            if (baos != null) {
	                try {
						baos.close();
					} catch (IOException e) {}
	            }
	        }
        }
		return bt;
	}
	
	/**
	 * 析构方法
	 */
	public void destroy(){
		if(apiWX != null){
			apiWX.unregisterApp();
		}
		apiWX = null;
	}
	
	/**
	 * Returns null only when a fresh init() fails to register.
	 */
	public IWXAPI getApiWX() {
		if(init()){
			return apiWX;
		}
		return null;
	}

	/**
	 * Reports the registerApp result only on the call that creates the API. Later calls return
	 * true, even after a failed registration, because apiWX stays set.
	 */
	public boolean init(){
		if(apiWX==null){
			apiWX = WXAPIFactory.createWXAPI(mContext, ShareConstants.APP_ID_WX, true);
			boolean registSate=apiWX.registerApp(ShareConstants.APP_ID_WX);
			return registSate;
		}
		return true;
	}
	
	/**
	 * 拉伸图片，成为尺寸更小的图片
	 */
	public Bitmap resizeImage(Bitmap bitmap,int w,int h){
		Bitmap BitmapOrg = bitmap;
		if (BitmapOrg == null) {
            return null;
        }
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
        return resizedBitmap;
	}
	
	/**
	 * A non-null instance set here stops init() from creating and registering its own.
	 */
	public void setApiWX(IWXAPI apiWX) {
		this.apiWX = apiWX;
	}
	
}
