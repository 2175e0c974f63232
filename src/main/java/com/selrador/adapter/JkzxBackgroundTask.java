package com.selrador.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Applies a loaded drawable as the target view's background.
 */
class JkzxBackgroundTask implements Runnable {
	
	final JkzxImageCallback owner;
	

	private final Drawable drawable;

	private final String imageUrl;

	private final View view;

	JkzxBackgroundTask(JkzxImageCallback owner, Drawable drawable, String imageUrl, View view) {
		this.owner = owner;
		this.drawable = drawable;
		this.imageUrl = imageUrl;
		this.view = view;
	}

	@Override
	public void run() {
		// A null drawable, or a row that now shows another item, leaves the background unchanged.
		if (drawable != null && imageUrl.equals(view.getTag())) {
			view.setBackground(drawable);
		}
	}
}
