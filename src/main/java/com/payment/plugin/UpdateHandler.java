/*
 * Maps the updater's message numbers to UI actions: 1 opens the update dialog, 2 the progress
 * dialog, 3 closes the progress dialog and 4 shows a network-error toast. It runs on the Looper
 * the handler was bound to when the updater was built.
 */
package com.payment.plugin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {

	  final PluginUpdater owner;

	  UpdateHandler(PluginUpdater owner) {
		this.owner = owner;
	  }

	  @Override
	  public void dispatchMessage(Message msg) {
		  // Numbers other than 1 to 4 only reach the superclass call.
		  switch (msg.what) {
		  case 1:
			  owner.showUpdateDialog();
			  break;
		  case 2:
			  owner.showProgressDialog();
			  break;
		  case 3:
			  // Message 3 comes only from ProgressTask, which exists only after showProgressDialog
			  // has set progressDialog.
			  owner.progressDialog.cancel();
			  break;
		  case 4:
			  Toast.makeText(owner.context, "获取网络异常，请检查网络连接！", Toast.LENGTH_LONG).show();
			  break;
		  }
		  super.handleMessage(msg);
	  }

}
