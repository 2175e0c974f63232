/*
 * Confirm button of the update prompt: closes the prompt and opens the progress dialog, which in
 * turn starts the download thread.
 */
package com.fenvevio.base.update;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	UpdateConfirmListener(UpdateManager updateManager) {
		this.manager = updateManager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.showProgressDialog();
	}
	
}
