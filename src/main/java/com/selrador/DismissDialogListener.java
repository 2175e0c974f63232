/*
 * Handles a dialog button by dismissing the main activity's exit dialog, whatever button was
 * pressed.
 */
package com.selrador;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	DismissDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) { 
		activity.exitDialog.dismiss();
	}

}
