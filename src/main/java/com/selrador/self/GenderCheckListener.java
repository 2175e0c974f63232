/*
 * Records the chosen gender on SelfActivity as a string code: "0" when radio0 is checked and "1"
 * for any other button, which saveProfile then sends.
 */
package com.selrador.self;

import android.widget.RadioGroup;

import com.selrador.R;

class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {

	final SelfActivity activity;
	GenderCheckListener(SelfActivity activity){this.activity = activity;}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.radio0) {
			activity.sex = "0";
		} else {
			activity.sex = "1";
		}
	}
	
}
