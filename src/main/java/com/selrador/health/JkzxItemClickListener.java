/*
 * Opens JkzxSubActivity for a tapped view, splitting the view's tag on "-" into an id and a title
 * sent as the JKZX_ID and JKZX_TITLE extras.
 */
package com.selrador.health;

import android.content.Intent;
import android.view.View;

class JkzxItemClickListener implements View.OnClickListener{

	final JkzxActivity activity;
	
	JkzxItemClickListener(JkzxActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Tag "12-Diet" yields id "12" and title "Diet"; a tag without "-" makes parts[1] throw.
		String [] parts = v.getTag().toString().trim().split("-");
		Intent it = new Intent();
		it.setClass(activity, JkzxSubActivity.class);
		it.putExtra("JKZX_ID", parts[0]);
		it.putExtra("JKZX_TITLE", parts[1]);
		activity.startActivity(it);
	}
	
	
}
