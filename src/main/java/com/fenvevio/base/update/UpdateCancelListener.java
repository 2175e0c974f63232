/*
 * Cancel button of the progress dialog: closes it and sets manager.cancelled, which DownloadThread
 * checks after each chunk it writes.
 */
package com.fenvevio.base.update;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;
	
	UpdateCancelListener(UpdateManager  updateManager) {
		this.manager = updateManager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 设置取消状态
		manager.cancelled = true;
	}
}
