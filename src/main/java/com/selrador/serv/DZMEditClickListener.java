/*
 * Opens DZAddActivity in edit mode, with the tapped view's tag string as the address being edited,
 * and starts it for request code 100 so the result returns to DZMActivity.
 */
package com.selrador.serv;

import android.content.Intent;
import android.view.View;

/**
 * 编辑地址
 */
class DZMEditClickListener implements View.OnClickListener{
	
	final DZMActivity activity;

	DZMEditClickListener(DZMActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		it.setClass(activity, DZAddActivity.class);
		it.putExtra("BMFW_EDIT_ADDRESS", v.getTag().toString());
		it.putExtra("BMFW_IS_EDIT", true);
		activity.startActivityForResult(it, 100);
	}

}
