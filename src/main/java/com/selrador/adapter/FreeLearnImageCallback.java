/*
 * Receives a finished big-picture load and posts a FreeLearnBackgroundTask to the main thread via
 * the adapter's context, cast to Activity; the image address is not passed on.
 */
package com.selrador.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenvevio.base.widget.ImageLoadCallback;

class FreeLearnImageCallback implements ImageLoadCallback {
	
	final FreeLearnAdapter adapter;
	
	FreeLearnImageCallback(FreeLearnAdapter adapter){
		this.adapter = adapter;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onImageLoaded(Drawable drawable, String imageUrl, View view) {
		((Activity) adapter.context).runOnUiThread(new FreeLearnBackgroundTask(this, drawable, view));
	}
	
}
