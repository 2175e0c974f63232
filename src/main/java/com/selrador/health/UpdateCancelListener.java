/*
 * Negative-button handler for the new-version dialog; a click only dismisses the dialog and
 * nothing is updated.
 */
package com.selrador.health;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {

	final UpdateCheckTask parent;

	UpdateCancelListener(UpdateCheckTask parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
