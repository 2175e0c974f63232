/*
 * Opens DztContNewActivity for a tapped order row, passing that order's dazhetuanid as DZT_ID and
 * contactmobile as DZT_PHONE, and waits for a result under request code 200.
 */
package com.selrador.dzt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final DztOrderActivity activity;

	OrderItemClickListener(DztOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, DztContNewActivity.class);
		// The list position is reduced by one before indexing orders, so the row at position 1
		// reads element 0.
		intent.putExtra("DZT_ID", activity.orders.optJSONObject(position - 1).optString("dazhetuanid"));
		intent.putExtra("DZT_PHONE", activity.orders.optJSONObject(position - 1).optString("contactmobile"));
		activity.startActivityForResult(intent, 200);
	}
}
