/*
 * Plays one sound at a time from a path or URL through a single shared MediaPlayer. playSound
 * releases any current player, builds and synchronously prepares a new one and starts it; the
 * player is released again on completion or failure, and all access goes through one lock.
 */
package cn.com.miberio.ui.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import cn.com.miberio.tools.Utils;

public class MediaPlayerManager {
	
	private static MediaPlayerManager mInstance;

	private static final byte[] lock = new byte[0];
	
	private MediaPlayer player;
	
	public static MediaPlayerManager getInstance(){
		synchronized (lock) {
			if (mInstance == null) {
				mInstance = new MediaPlayerManager();
			}
		}
		return mInstance;
	}

	/**
	 * 播放音频
	 * @param url 音频路径
	 * @param context
	 */
	public boolean playSound(String url, Context context) {

		boolean isPlay = false;
		LogManager.e("", "setDataSource----->" + url);
		synchronized (lock) {

			// Cuts off any sound still playing; Java monitors are reentrant, so this nested lock
			// does not block.
			release();

			if (!TextUtils.isEmpty(url) && (Utils.isConnect(context) || !url.contains("http://"))) {
				try {
					if (player == null) {
						player = new MediaPlayer();
						player.setDataSource(url);
						player.setVolume(0.7f, 0.7f);
						player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						player.prepare();
						player.start();
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								release();
							}
						});
						isPlay = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (player != null) {
						player.release();
						player = null;
					}
				}
			}
		}
		return isPlay;
	}

	public void release() {
		synchronized (lock) {
			if(player != null){
				try {
					player.stop();
					player.release();
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					player = null;
				}
			}
		}
	}
}
