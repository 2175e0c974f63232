/*
 * Dismisses the request screen's loading dialog when a message with arg1 of 1 arrives, and ignores
 * every other message.
 */
package com.selrador.serv;

import android.os.Handler;
import android.os.Message;

class BmfwReqHandler extends Handler {
	final BmfwReqActivity activity;

	BmfwReqHandler(BmfwReqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1: {
			activity.loadingDialog.dismiss();
		}
			break;
		default:
			break;
		}
	}
}
