/*
 * Negative-button handler for the update dialog: clicking it does nothing more, so the dialog
 * closes and no download starts.
 */
package com.payment.plugin;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final PluginUpdater owner;

	CancelClickListener(PluginUpdater owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}
