/*
 * Opens the birthday date picker on the owning SelfActivity when the date field gains focus,
 * hiding the soft keyboard first.
 */
package com.selrador.self;

import android.view.View;

class BirthDateFocusListener implements View.OnFocusChangeListener {

	final SelfActivity activity;
	BirthDateFocusListener(SelfActivity activity){this.activity = activity;}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 只在获得焦点时弹出日期选择
		if (hasFocus) {
			activity.hideKeyboard(v);
			activity.showDatePicker();
		}
	}
	
}
