/*
 * Opens DztContNewActivity for a tapped row of DztSubActivity, handing over the whole order as a
 * JSON string plus its id; no result is requested.
 */
package com.selrador.dzt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SubItemClickListener implements AdapterView.OnItemClickListener {
    final DztSubActivity activity;

	SubItemClickListener(DztSubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(activity, DztContNewActivity.class);
		// Rows are offset by one from orders, so position 1 maps to element 0; toString lets the
		// receiver rebuild the object from the extra.
		intent.putExtra("DZT_JSON", activity.orders.optJSONObject(position - 1).toString());
		intent.putExtra("DZT_ID", activity.orders.optJSONObject(position - 1).optString("id"));
		activity.startActivity(intent);
	}
}
