/*
 * Dialog button listener that dismisses its owner's exit confirmation dialog and leaves the app
 * running; it relies on confirmExit having already set exitDialog.
 */
package com.fenvevio.base;

import android.content.DialogInterface;

class CancelClickListener
implements DialogInterface.OnClickListener
{
	final BaseActivity owner;

	CancelClickListener(BaseActivity owner)
	{
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		owner.exitDialog.dismiss();
	}
}
