/*
 * On a long press of an order row, records that order's id as the activity's selectedId and shows
 * a confirm dialog. Its buttons either delete the order or just close.
 */
package com.selrador.serv;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.selrador.R;

class DDLongClickListener implements AdapterView.OnItemLongClickListener {

	final DDActivity activity;

	DDLongClickListener(DDActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// The row position is shifted down by one before indexing orders, so row position 1 reads
		// orders entry 0.
		activity.selectedId = activity.orders.optJSONObject(position - 1).optString("id");

		AlertDialog.Builder normalDialog = new AlertDialog.Builder(
				activity);

		normalDialog.setMessage("确认删除该订单吗？");
		normalDialog.setIcon(R.drawable.base_icon_warning);
		normalDialog.setTitle("温馨提示");

		normalDialog.setPositiveButton("确认",
				new DDDeleteConfirmListener(DDLongClickListener.this));

		normalDialog.setNegativeButton("取消",
				new DDCancelListener(DDLongClickListener.this));

		// 显示
		normalDialog.create().show();

		// Returning false leaves the long press unconsumed.
		return false;
	}
}
