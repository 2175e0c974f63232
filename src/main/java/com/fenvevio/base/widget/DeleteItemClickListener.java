package com.fenvevio.base.widget;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * On click, sends what=1 with "selIndex" set to the row position bound in getView.
 */
class DeleteItemClickListener implements View.OnClickListener {
	
	private final int position;
	final JsonArrayAdapter adapter;
	
	DeleteItemClickListener(JsonArrayAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("selIndex", position);
		msg.setData(data);
		msg.what = 1;
		adapter.handler.sendMessage(msg);
	}
	
}
