/*
 * Activity that only sets the yl_main layout when created and adds no other behaviour.
 */
package com.selrador;

import android.os.Bundle;

import com.fenvevio.base.BaseActivity;

public class Test extends BaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_main);
	}
	
}
