package com.selrador.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Applies a loaded drawable as the target view's background.
 */
class DztBackgroundTask implements Runnable {
	
	final DztImageCallback owner;
	

	private final Drawable drawable;

	private final View view;

	DztBackgroundTask(DztImageCallback owner, Drawable drawable, View view) {
		this.owner = owner;
		this.drawable = drawable;
		this.view = view;
	}

	@Override
	public void run() {
		// A null drawable leaves the current background as it was.
		if (drawable != null) {
			view.setBackground(drawable);
		}
	}
}
