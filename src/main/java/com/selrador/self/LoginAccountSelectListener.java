package com.selrador.self;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.selrador.R;

class LoginAccountSelectListener implements AdapterView.OnItemSelectedListener {

	final LoginActivity activity;
	LoginAccountSelectListener(LoginActivity activity){this.activity = activity;}
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String account;
		if (activity.accounts.optJSONObject(arg2).optString("tel") != null && !activity.accounts.optJSONObject(arg2).optString("tel").equals(""))
			account = activity.accounts.optJSONObject(arg2).optString("tel");
		else if (activity.accounts.optJSONObject(arg2).optString("username") != null && !activity.accounts.optJSONObject(arg2).optString("username").equals(""))
			account = activity.accounts.optJSONObject(arg2).optString("username");
		else {
			account = "";
			activity.accountRow.setVisibility(View.VISIBLE);
			activity.passwordRow.setVisibility(View.GONE);
		}
		((EditText) activity.findViewById(R.id.editTextCode)).setText(account);
		((EditText) activity.findViewById(R.id.editTextPwd)).setText(activity.accounts.optJSONObject(arg2).optString("password"));
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}

}
