package com.selrador.adapter;

import android.content.Intent;
import android.view.View;

import com.fenvevio.base.DApplication;
import com.selrador.dzt.DztReqActivity;
import com.selrador.self.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the sign-up page for the tapped item, or the login page when no user is logged in.
 */
class DztItemClickListener implements View.OnClickListener {
	
	final DztListAdapter adapter;
	
	DztItemClickListener(DztListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// A null or empty user id both count as logged out.
		if(DApplication.userId != null && !DApplication.userId.equals("")){
			try {
				intent.setClass(adapter.context, DztReqActivity.class);
				// The tag must be the item's JSON text; if it is not JSON, the error is logged and
				// nothing opens.
				intent.putExtra("DZT_JSON", v.getTag().toString());
				intent.putExtra("DZT_ID", new JSONObject(v.getTag().toString()).optString("id"));
				adapter.context.startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			intent.setClass(adapter.context, LoginActivity.class);
			adapter.context.startActivity(intent);
		}
	}

}
