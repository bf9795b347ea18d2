/*
 * A started service that refuses binding: onBind returns null, so clients that try to bind receive
 * no interface.
 */
package cn.com.miberio.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 图片服务（CHBaseActivity.startPicService/stopPicService 启停，不提供绑定）
 */
public class PicService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
