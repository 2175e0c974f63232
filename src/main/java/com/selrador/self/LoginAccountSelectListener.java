/*
 * Fills the login form from the saved account chosen in LoginActivity's list, using the JSON entry
 * at the selected position in activity.accounts.
 */
package com.selrador.self;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.selrador.R;

class LoginAccountSelectListener implements AdapterView.OnItemSelectedListener {

	final LoginActivity activity;
	LoginAccountSelectListener(LoginActivity activity){this.activity = activity;}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String account;
		// Prefers a non-empty tel as the login name and falls back to username; when both are
		// empty it clears the name, shows the account row and hides the password row. For example,
		// an entry with tel "" and username "u1" fills in "u1".
		if (activity.accounts.optJSONObject(position).optString("tel") != null && !activity.accounts.optJSONObject(position).optString("tel").equals(""))
			account = activity.accounts.optJSONObject(position).optString("tel");
		else if (activity.accounts.optJSONObject(position).optString("username") != null && !activity.accounts.optJSONObject(position).optString("username").equals(""))
			account = activity.accounts.optJSONObject(position).optString("username");
		else {
			account = "";
			activity.accountRow.setVisibility(View.VISIBLE);
			activity.passwordRow.setVisibility(View.GONE);
		}
		((EditText) activity.findViewById(R.id.editTextCode)).setText(account);
		((EditText) activity.findViewById(R.id.editTextPwd)).setText(activity.accounts.optJSONObject(position).optString("password"));
	}

	/**
	 * Leaves the form as it is when the selection is cleared.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

}
