/*
 * Copies the header view's height into the list's headerHeight after a global layout, then
 * unregisters itself so it runs once.
 */
package com.fenvevio.base.widget;

import android.view.ViewTreeObserver;

/**
 * @Description 头高度监听器，只调用一次.
 * 
 */
class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XDListView listView;

	HeaderHeightListener(XDListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.headerHeight = listView.headerView.getHeight();
		this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
