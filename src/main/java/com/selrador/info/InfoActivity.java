/*
 * Static information screen: onCreate loads the yl_info layout, sets the title from the menu4
 * string and wires the return button to finish the activity; every other click is ignored.
 */
package com.selrador.info;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvevio.base.BaseActivity;
import com.selrador.R;

public class InfoActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBtnReturn:
				finish();
				break;
			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_info);
		((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.menu4));

		findViewById(R.id.imgBtnReturn).setOnClickListener(this);
	}
}
