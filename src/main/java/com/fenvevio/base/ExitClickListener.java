/*
 * Confirm-button listener for the exit dialog. It turns Bluetooth off if an adapter exists and is
 * on, then dismisses the owner's exit dialog. Finally it kills the current process and calls
 * System.exit, so nothing after it runs.
 */
package com.fenvevio.base;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Process;

class ExitClickListener
implements DialogInterface.OnClickListener
{
	final BaseActivity owner;

	ExitClickListener(BaseActivity owner)
	{
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// getDefaultAdapter returns null on devices without Bluetooth, hence the check before
		// isEnabled.
		if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			BluetoothAdapter.getDefaultAdapter().disable();
		}
		this.owner.exitDialog.dismiss();
		Process.killProcess(Process.myPid());
		System.exit(0);
	}
}
