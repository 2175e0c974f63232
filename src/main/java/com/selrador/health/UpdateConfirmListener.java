/*
 * Positive-button handler for the new-version dialog: it dismisses the dialog, then asks the same
 * UpdateManager that ran the check to show its progress dialog.
 */
package com.selrador.health;

import android.content.DialogInterface;

import com.fenvevio.base.update.UpdateManager;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final UpdateCheckTask parent;
	private final UpdateManager updater;

	UpdateConfirmListener(UpdateCheckTask parent,UpdateManager updater) {
		this.parent = parent;
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updater.showProgressDialog();
	}
}
