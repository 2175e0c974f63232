/*
 * Shows DZMActivity's loading dialog, parses the tapped view's tag as JSON and passes its id to
 * deleteAddress.
 */
package com.selrador.serv;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除地址点击
 */
class DZMDeleteClickListener implements View.OnClickListener{
	
	final DZMActivity activity;

	DZMDeleteClickListener(DZMActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.progressDialog.show();
		try {
			// The tag must hold a JSON object string. If it has no id, optString passes an empty
			// string.
			JSONObject jo = new JSONObject(v.getTag().toString());
			activity.deleteAddress(jo.optString("id"));
		} catch (JSONException e) {
			// If the tag does not parse, deleteAddress is not called.
			e.printStackTrace();
		}
	}

}
