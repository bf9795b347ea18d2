/*
 * Timer job that copies the updater's downloaded byte count into its progress dialog. Once
 * progress equals the maximum, it sends message 3 to close the dialog and cancels its own timer.
 */
package com.payment.plugin;

import java.util.Timer;
import java.util.TimerTask;

class ProgressTask extends TimerTask {

	final PluginUpdater owner;

	private final Timer timer;

	ProgressTask(PluginUpdater owner, Timer timer) {
		this.owner = owner;
		this.timer = timer;
	}

	public void run() {
		owner.progressDialog.setProgress(owner.downloadedSize);
		if (owner.progressDialog.getMax() == owner.progressDialog.getProgress()) {
			owner.handler.sendEmptyMessage(3);
			timer.cancel();
		}
	}

}
