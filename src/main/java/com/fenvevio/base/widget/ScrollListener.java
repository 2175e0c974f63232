/*
 * Extends the standard list scroll callbacks with onScrollView, which takes a single View.
 */
package com.fenvevio.base.widget;

import android.view.View;
import android.widget.AbsListView;

/**
 * @Description 滚动监听器.
 * 
 */
public interface ScrollListener extends AbsListView.OnScrollListener{
	void onScrollView(View currentFirstView);
}
