package com.selrador.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Applies a loaded drawable as the target view's background.
 */
class JkzxBackgroundTask implements Runnable {
	
	final JkzxImageCallback owner;
	

	private final Drawable drawable;

	private final View view;

	JkzxBackgroundTask(JkzxImageCallback owner, Drawable drawable, View view) {
		this.owner = owner;
		this.drawable = drawable;
		this.view = view;
	}

	@Override
	public void run() {
		// A null drawable leaves the background unchanged.
		if (drawable != null) {
			view.setBackground(drawable);
		}
	}
}
