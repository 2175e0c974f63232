/*
 * Negative-button handler for the delete-order dialog; it closes the dialog and leaves the order
 * and selectedId untouched.
 */
package com.selrador.serv;

import android.content.DialogInterface;

class DDCancelListener implements DialogInterface.OnClickListener {
	final DDLongClickListener listener;

	DDCancelListener(DDLongClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
