/*
 * Sets a loaded drawable as the given view's background when DztContImageCallback posts it to the
 * UI thread; a null drawable leaves the existing background in place.
 */
package com.selrador.dzt;

import android.graphics.drawable.Drawable;
import android.view.View;

class DztContImageRunnable
implements Runnable
{
	final DztContImageCallback owner;
	private final Drawable drawable;
	private final View view;

	DztContImageRunnable(DztContImageCallback owner, Drawable drawable, View view)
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
