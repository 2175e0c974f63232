/*
 * Receives ImageLoader results, either at once from a cache or later on a download pool thread.
 */
package com.fenvevio.base.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ImageLoadCallback {
	/**
	 * 
	 * @Description 图片加载结束后调用这个方法，加载失败时drawable为null.
	 */
	public void onImageLoaded(Drawable drawable, String imageUrl, View view);
}
