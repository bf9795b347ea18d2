package cn.com.miberio.qrcode;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.RequestManager;
import cn.com.miberio.ui.activity.CHProductDetailsActivity;
import cn.com.miberio.ui.activity.CaptureResultActivity;
import cn.com.miberio.ui.activity.LoginActivity;
import cn.com.miberio.ui.manager.LoginManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫: 从摄像头预览帧中识别二维码, 按内容分发
 * 
 * 1.带 logisticsCode 启动: 识别结果作为物流单号返回(1001)
 * 2.http(s) 链接且路径含 /deskbill/: 魔法桌账单, 已登录则生成订单, 未登录先去登录
 * 3.assist:桌号:协助人编号: 请求协助人授权
 * 4.product:商品ID: 打开商品详情
 * 5.其他: 显示扫描结果
 */
public class CaptureActivity extends CHBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceView preview_view;
	private Camera camera;
	private boolean hasSurface = false;
	/** 已识别出一个结果, 不再处理后面的帧 */
	private boolean handled = false;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
		preview_view.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handled = false;
		if (hasSurface) {
			openCamera(preview_view.getHolder());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	/**
	 * 打开摄像头并开始预览, 没有摄像头时界面照常, 只是没有画面
	 */
	private void openCamera(SurfaceHolder holder) {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			closeCamera();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			try {
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
			} catch (Exception e) {
			}
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		openCamera(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		closeCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		onPreviewFrame(data, size.width, size.height);
	}

	/**
	 * 处理一帧预览画面(YUV, 前 width*height 字节为亮度)
	 */
	public void onPreviewFrame(byte[] yuvData, int width, int height) {
		if (handled) {
			return;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuvData, width, height, 0, 0, width, height, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 这一帧没有码, 等下一帧
			return;
		} finally {
			reader.reset();
		}
		handled = true;
		handleResult(result.getText());
	}

	/**
	 * 按扫描内容分发
	 */
	private void handleResult(String text) {
		Bundle bundle = getIntent().getExtras();
		// 扫物流单号
		if (bundle != null && bundle.containsKey("logisticsCode")) {
			Intent data = new Intent();
			data.putExtra("logisticsCode", text);
			setResult(1001, data);
			finish();
			return;
		}
		// 魔法桌账单
		String path = Uri.parse(text).getPath();
		if ((text.startsWith("http://") || text.startsWith("https://")) && path != null && path.contains("/deskbill/")) {
			if (LoginManager.getInstance(this).checkUserLogin()) {
				RequestManager.getInstance(this).requestOrder(text);
			} else {
				Bundle b = new Bundle();
				b.putString("bill", text);
				turnToActivity(LoginActivity.class, b);
			}
			return;
		}
		// 协助人授权
		String[] parts = text.split(":");
		if (parts.length == 3 && "assist".equals(parts[0])) {
			RequestManager.getInstance(this).requestAssist(parts[1], parts[2]);
			return;
		}
		// 商品二维码
		if (text.startsWith("product:")) {
			Bundle b = new Bundle();
			b.putString("productId", text.substring("product:".length()));
			b.putBoolean("isCapture", true);
			turnToActivity(CHProductDetailsActivity.class, b);
			return;
		}
		// 其他内容
		Bundle b = new Bundle();
		b.putString("result", text);
		turnToActivity(CaptureResultActivity.class, b);
	}
}
