/*
 * Positive-button handler for the delete-order dialog. It closes the dialog, then calls
 * deleteOrder on the activity held by the long-click listener, which has already set selectedId.
 */
package com.selrador.serv;

import android.content.DialogInterface;

class DDDeleteConfirmListener implements DialogInterface.OnClickListener {

	final DDLongClickListener listener;

	DDDeleteConfirmListener(DDLongClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		listener.activity.deleteOrder();
	}
}
