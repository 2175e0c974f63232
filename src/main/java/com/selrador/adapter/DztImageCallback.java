/*
 * Receives a finished image load for an activity row and posts a DztBackgroundTask to the main
 * thread through the adapter's context, which must be an Activity for the cast to work.
 */
package com.selrador.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenvevio.base.widget.ImageLoadCallback;

class DztImageCallback implements ImageLoadCallback{
	
	final DztListAdapter adapter;
	
	DztImageCallback(DztListAdapter adapter){
		this.adapter = adapter;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onImageLoaded(Drawable drawable, String imageUrl, View view) {
		((Activity) adapter.context).runOnUiThread(new DztBackgroundTask(this, drawable, imageUrl, view));
	}
	
}
