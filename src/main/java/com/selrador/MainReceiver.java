/*
 * Broadcast receiver that holds the main activity; its onReceive does nothing with the intents it
 * gets.
 */
package com.selrador;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainReceiver extends BroadcastReceiver {

	final MainActivity activity;
	
	MainReceiver(MainActivity activity){
		this.activity = activity;
	}
	
	public void onReceive(Context context, Intent intent) {
	}

}
