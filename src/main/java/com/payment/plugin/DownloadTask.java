/*
 * Background job that finds the external storage root and asks the updater to fetch its download
 * URL into a fixed APK file name there.
 */
package com.payment.plugin;

import android.os.Environment;
import android.util.Log;

import java.io.File;

class DownloadTask implements Runnable {
  
	final PluginUpdater owner;

	DownloadTask(PluginUpdater owner) {
		this.owner = owner;
	}

	public void run() {
		// Stays null when storage is not mounted, and the string concatenation below then turns it
		// into the text "null" as the directory.
		File sdcardDir = null;
		// 判断SD卡是否存在
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			sdcardDir = Environment.getExternalStorageDirectory();
		}
		try {
			
			Log.d("geek", "url" + owner.downloadUrl);
			owner.downloadFile(owner.downloadUrl, sdcardDir + "", "bestpayplugin.apk",
					owner.handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
