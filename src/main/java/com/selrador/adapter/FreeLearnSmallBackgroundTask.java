/*
 * Sets a loaded small logo as a view's background on the main thread; a null drawable leaves the
 * view as it was, and the view's tag is not checked.
 */
package com.selrador.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

class FreeLearnSmallBackgroundTask implements Runnable {
	
	final FreeLearnSmallImageCallback owner;
	

	private final Drawable drawable;

	private final View view;

	FreeLearnSmallBackgroundTask(FreeLearnSmallImageCallback owner, Drawable drawable, View view) {
		this.owner = owner;
		this.drawable = drawable;
		this.view = view;
	}

	@Override
	public void run() {
		if (drawable != null) {
			view.setBackground(drawable);
		}
	}
}
