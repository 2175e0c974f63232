/*
 * Posts each finished image load for a DztContActivity as a DztContImageRunnable through
 * runOnUiThread, so the view changes on the UI thread; activity.context must be an Activity for
 * the cast.
 */
package com.selrador.dzt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenvevio.base.widget.ImageLoadCallback;

class DztContImageCallback
implements ImageLoadCallback
{
	final DztContActivity activity;

	DztContImageCallback(DztContActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public void onImageLoaded(Drawable drawable, String imgUrl, View view)
	{
		((Activity) activity.context).runOnUiThread(
				new DztContImageRunnable(this, drawable, view)
				);
	}
}
