/*
 * "Later" button of the update prompt: only closes the prompt, so no download starts and nothing
 * is recorded.
 */
package com.fenvevio.base.update;

import android.content.DialogInterface;

class UpdateLaterListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	UpdateLaterListener(UpdateManager updateManager) {
		this.manager = updateManager;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
