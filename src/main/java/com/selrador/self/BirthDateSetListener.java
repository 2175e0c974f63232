/*
 * Receives the date chosen in the birthday picker, stores it as one-based year, month and day on
 * SelfActivity, and writes it into the birthday field as a zero-padded yyyy-MM-dd string.
 */
package com.selrador.self;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import com.selrador.R;

class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final SelfActivity activity;
	BirthDateSetListener(SelfActivity activity){ this.activity = activity;}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		String month = "0", day = "0";
		activity.birthYear = year;
		// monthOfYear is zero-based, so only months 1..9 need a leading zero
		if (monthOfYear < 9) {
			activity.birthMonth = monthOfYear+1;
			month = "0" + activity.birthMonth;
		} else {
			activity.birthMonth = monthOfYear+1;
			month = String.valueOf(activity.birthMonth);
		}
		// Days 1..9 get a leading zero; e.g. picking 5 March 2014 arrives as monthOfYear 2 and
		// dayOfMonth 5, and is shown as 2014-03-05.
		if (dayOfMonth <= 9) {
			activity.birthDay = dayOfMonth;
			day = "0" + activity.birthDay;
		} else {
			activity.birthDay = dayOfMonth;
			day = String.valueOf(activity.birthDay);
		}
		activity.birthDay = dayOfMonth;
		// 起始时间显示
		((EditText) activity.findViewById(R.id.editText4)).setText(activity.birthYear + "-" + month + "-" + day);
		
	}
	
}
