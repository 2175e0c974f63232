/*
 * Opens BmfwReqActivity for a tapped service button. It passes the button's index tag, its trimmed
 * text as the title, and the sub screen's whole serviceIds and serviceValues arrays.
 */
package com.selrador.serv;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class BmfwSubItemClickListener implements View.OnClickListener {

	final BmfwSubResultHandler handler;

	BmfwSubItemClickListener(BmfwSubResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		intent.setClass(handler.activity, BmfwReqActivity.class);

		// BmfwSubResultHandler set the tag as an Integer index, and toString followed by parseInt
		// turns it back into an int; for example, tag 2 becomes extra 2.
		intent.putExtra("my_index", Integer.parseInt(v.getTag().toString()));
		intent.putExtra("my_title", ((TextView) v).getText()
				.toString().trim());
		intent.putExtra("BMFW_IDS", handler.activity.serviceIds);
		intent.putExtra("BMFW_VALUES", handler.activity.serviceValues);

		handler.activity.startActivity(intent);
	}
}
