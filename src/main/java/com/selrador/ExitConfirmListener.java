/*
 * Confirms exit in a fixed order. It turns Bluetooth off when the device has an adapter, calls
 * exitApp, posts message 2 to the activity's handler, dismisses the exit dialog, finishes the
 * activity and then ends the process.
 */
package com.selrador;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Message;

class ExitConfirmListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	ExitConfirmListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) { 
		if (BluetoothAdapter.getDefaultAdapter() != null)
			BluetoothAdapter.getDefaultAdapter().disable();
		activity.exitApp();
		
		Message msg = new Message();
		msg.what = 2;
		activity.handler.sendMessage(msg);
		
		activity.exitDialog.dismiss();
		activity.finish();
		System.exit(0);
		
	}

}
