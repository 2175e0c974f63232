/*
 * Negative button of the date-time picker: empties the target TextView, so cancelling clears any
 * earlier value rather than keeping it.
 */
package com.fenvevio.base.util;

import android.content.DialogInterface;
import android.widget.TextView;

class ClearTextListener implements DialogInterface.OnClickListener {
	final DateTimePickerDialog owner;
	private final TextView textView;
	
	ClearTextListener(DateTimePickerDialog dateTimePickerDialog, TextView editText) {
		this.owner = dateTimePickerDialog;
		this.textView = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		textView.setText("");
	}
}
