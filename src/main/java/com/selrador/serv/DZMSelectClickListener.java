/*
 * Returns the tapped address's tag string under USER_ADDRESS with result code 102, and then closes
 * DZMActivity.
 */
package com.selrador.serv;

import android.content.Intent;
import android.view.View;

/**
 * 地址选择
 */
class DZMSelectClickListener implements View.OnClickListener{
	
	final DZMActivity activity;

	DZMSelectClickListener(DZMActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		it.putExtra("USER_ADDRESS", v.getTag().toString());
		activity.setResult(102, it);
		activity.finish();
	}

}
