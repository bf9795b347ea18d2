/*
 * Positive-button handler for the update dialog that starts downloading the plugin.
 */
package com.payment.plugin;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	final PluginUpdater owner;

	ConfirmClickListener(PluginUpdater owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			// Runs the owner's download task on a new thread, so the network and file work stays
			// off the thread that delivers the click.
			new Thread(owner.downloadTask).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
