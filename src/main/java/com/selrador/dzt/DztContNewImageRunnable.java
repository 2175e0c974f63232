/*
 * Sets a loaded drawable as the given view's background when DztContNewImageCallback posts it to
 * the UI thread; a null drawable leaves the existing background in place.
 */
package com.selrador.dzt;

import android.graphics.drawable.Drawable;
import android.view.View;

class DztContNewImageRunnable
implements Runnable
{
	final DztContNewImageCallback owner;
	private final Drawable drawable;
	private final View view;

	DztContNewImageRunnable(DztContNewImageCallback owner, Drawable drawable, View view)
	{
		this.owner = owner;
		this.drawable = drawable;
		this.view = view;
	}

	@Override
	public void run()
	{
		if (drawable != null)
		{
			view.setBackground(drawable);
		}
	}
}
