/*
 * Opens MfxContActivity for a tapped content item, passing the view's tag text as the MFX_ID
 * extra; the adapter sets that tag to the item's id.
 */
package com.selrador.adapter;

import android.content.Intent;
import android.view.View;

import com.selrador.mfx.MfxContActivity;

class FreeLearnItemClickListener implements View.OnClickListener {

	final FreeLearnAdapter adapter;
	
	FreeLearnItemClickListener(FreeLearnAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, MfxContActivity.class);
		intent.putExtra("MFX_ID", v.getTag().toString());
		adapter.context.startActivity(intent);
	}
	
	
}
