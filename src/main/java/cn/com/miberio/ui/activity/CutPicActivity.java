/*
 * Loads the picture file named by the picUrl extra, rotates it by the degree BitmapUtil reads from
 * that file, scales it to the screen width, and shows it in a ClipImageView. On confirm the
 * clipped region is written to a new upload path, and that path is returned to the caller as
 * cropTempFileName with RESULT_OK; cancel just goes back. initData must run before initView,
 * because initView shows mBitmap only when loading produced one.
 */
package cn.com.miberio.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.miberio.CHBaseActivity;
import cn.com.miberio.R;
import cn.com.miberio.cache.CacheFileUtils;
import cn.com.miberio.tools.BitmapUtil;
import cn.com.miberio.tools.DisplayUtil;
import cn.com.miberio.ui.widget.ClipImageView;

import java.io.FileInputStream;

public class CutPicActivity extends CHBaseActivity implements View.OnClickListener {
	private Button bt_cancle, bt_sure;
	private String mPicUrl;
	private Bitmap mBitmap;
	private ClipImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_pic);
		initData();
		initView();
	}

	private void initData() {
		try {
			Intent intent = getIntent();
			if (null != intent) {
				mPicUrl = intent.getStringExtra("picUrl");
				// The degree drives both the rotation matrix and which side of the source is
				// treated as the width below.
				int orientation = BitmapUtil.readPictureDegree(mPicUrl);
				Matrix matrix = new Matrix();
				matrix.setRotate(orientation);
				FileInputStream fis = new FileInputStream(mPicUrl);
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(fis);
				} finally {
					fis.close();
				}

				int mPicWidth = bitmap.getWidth();
				int mPicHeight = bitmap.getHeight();
				int mPicHeight1 = 0;
				Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						mPicWidth, mPicHeight, matrix, true);
				// For 0 or 180 a 2000x1500 picture on a 1000-pixel screen gives ratio 2.0 and
				// height 750. For 90 or 270 the sides swap after rotation, so the ratio is
				// 1500/1000 = 1.5 and the height 2000/1.5 = 1333. Any other degree leaves the
				// target height at 0.
				switch (orientation) {
				case 0:
				case 180:
					float radio = (float) mPicWidth
							/ DisplayUtil.getSreenWidth();
					mPicHeight1 = (int) (mPicHeight / radio);
					break;
				case 90:
				case 270:
					float radio2 = (float) mPicHeight
							/ DisplayUtil.getSreenWidth();
					mPicHeight1 = (int) (mPicWidth / radio2);
					break;
				default:
					break;
				}
				mBitmap = resizeImage(rotaBitmap, DisplayUtil.getSreenWidth(),
						mPicHeight1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales to exactly the given width and height with separate x and y factors, so the
	 * proportions follow the arguments; a null bitmap gives null.
	 */
	public Bitmap resizeImage(Bitmap bitmap, int drawswidth, int drawsheight) {
		Bitmap bitmapOrg = bitmap;
		if(bitmapOrg == null){
			return null;
		}
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();
		int newWidth = drawswidth;
		int newHeight = drawsheight;

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}

	private void initView() {
		bt_cancle = (Button) findViewById(R.id.bt_cancle);
		bt_sure = (Button) findViewById(R.id.bt_sure);
		bt_cancle.setOnClickListener(this);
		bt_sure.setOnClickListener(this);
		imageView = (ClipImageView) findViewById(R.id.src_pic);
		if (null != mBitmap)
			imageView.setImageBitmap(mBitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancle:
			onBackPressed();
			break;
		case R.id.bt_sure:
			try {
				// When clip gives null, nothing is saved or returned and the screen stays open.
				Bitmap bitmap = imageView.clip();
				if (null != bitmap) {
					String filePath = CacheFileUtils.createUploadPhotoPath();
					BitmapUtil.writeBitMapToFile(filePath, bitmap);
					Intent intent = new Intent();
					intent.putExtra("cropTempFileName", filePath);
					// The caller reads the saved file's path from the cropTempFileName extra.
					setResult(RESULT_OK, intent);
					onBackPressed();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
