/*
 * Posts each finished image load to the main thread through the adapter's context, cast to
 * Activity, where JkzxBackgroundTask applies it only if the view's tag still matches.
 */
package com.selrador.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenvevio.base.widget.ImageLoadCallback;

/**
 * 异步加载图片回调
 *
 */
class JkzxImageCallback implements ImageLoadCallback{
	
	final JkzxAdapter adapter;
	
	JkzxImageCallback(JkzxAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onImageLoaded(Drawable drawable, String imageUrl, View view) {
		((Activity) adapter.context).runOnUiThread(new JkzxBackgroundTask(this, drawable, imageUrl, view));
	}
	
}
