/*
 * Turns a tap on a row's delete control into a message with what set to 2 and the row position
 * under "delIndex", and sends it to the adapter's handler.
 */
package com.fenvevio.base.widget;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	
	private final int position;
	final JsonArrayAdapter adapter;
	
	DeleteClickListener(JsonArrayAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("delIndex", position);
		msg.setData(data);
		msg.what = 2;
		adapter.handler.sendMessage(msg);
	}
	
}
