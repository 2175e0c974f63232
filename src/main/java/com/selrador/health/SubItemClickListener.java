/*
 * Opens JkzxContActivity for a tapped list row, passing the id and stitle of the matching entry in
 * activity.items as the JKZX_ID and JKZX_TIP extras.
 */
package com.selrador.health;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SubItemClickListener implements AdapterView.OnItemClickListener {

	final JkzxSubActivity activity;
	
	SubItemClickListener(JkzxSubActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent it = new Intent();
		it.setClass(activity,JkzxContActivity.class);
		// Rows are offset by one, so position 3 reads items index 2; position 0 gives index -1,
		// where optJSONObject returns null and optString throws.
		it.putExtra("JKZX_ID", activity.items.optJSONObject(position-1).optString("id"));
		it.putExtra("JKZX_TIP", activity.items.optJSONObject(position-1).optString("stitle"));
		activity.startActivity(it);
	}


}
