/*
 * Button listener for showBusyDialog that dismisses the dialog it was given. When finishActivity
 * was passed as true, it also finishes the target activity. The owner reference is stored, but
 * onClick uses only the dialog, the flag and the activity.
 */
package com.fenvevio.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

class DismissFinishListener
implements DialogInterface.OnClickListener
{
	final BaseActivity owner;

	private final AlertDialog dialog;
	private final boolean finishActivity;
	private final Activity activity;

	DismissFinishListener(BaseActivity owner, AlertDialog dialog, boolean finishActivity,
			Activity activity)
	{
		this.owner = owner;
		this.dialog = dialog;
		this.finishActivity = finishActivity;
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialogInterface, int which)
	{
		this.dialog.dismiss();
		if (finishActivity) {
			activity.finish();
		}
	}
}
