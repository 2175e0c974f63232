/*
 * A dialog using the loadingDialogStyle theme that shows the base_dialog_loading layout.
 */
package com.fenvevio.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.selrador.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.loadingDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_dialog_loading);
		RelativeLayout layout = 
				(RelativeLayout) findViewById(R.id.LinearLayout);
		// Alpha 210 of 255 leaves the background about 82% opaque.
		layout.getBackground().setAlpha(210);
	}
}
