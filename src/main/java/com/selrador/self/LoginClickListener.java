/*
 * Ignores taps until LoginActivity is initialized, then opens the saved-account popup when any
 * accounts exist, or otherwise asks the user to type a password.
 */
package com.selrador.self;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;
	LoginClickListener(LoginActivity activity){this.activity = activity;}
	
	@Override
	public void onClick(View v) {
		if (activity.initialized) {
			if ( activity.accounts.length()>0 ) {
				activity.showPopup();
			}else {
				activity.showMessage("请输入登录口令/密码.");
			}
		}
	}
	
}
