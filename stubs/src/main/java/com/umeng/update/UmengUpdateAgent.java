// Stand-in for the Umeng update service (com.umeng.update, served by no registry): does nothing; the app
// checks for updates on its own server.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
