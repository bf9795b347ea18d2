/*
 * Worker that gives its thread a Looper, runs the version check, then keeps the thread in its
 * message loop.
 */
package com.payment.plugin;

import android.content.Context;
import android.os.Looper;

class UpdateCheckRunnable implements Runnable {

	private final PluginUpdater updater;
	private final Context context;
	
	UpdateCheckRunnable(PluginUpdater updater, Context context) {
		this.updater = updater;
		this.context = context;
	}

	@Override
	public void run() {
		// prepare comes before the check so the thread has a Looper while it runs; loop then
		// blocks, keeping the thread alive after checkVersion returns.
		Looper.prepare();
		updater.checkVersion(context);
		Looper.loop();

	}

}
