/*
 * Forwards a tap on the list footer to the owning XDListView's startLoadMore.
 */
package com.fenvevio.base.widget;

import android.view.View;

/**
 * @Description 页脚点击监听.
 * 
 */
class FooterClickListener implements View.OnClickListener {
	final XDListView listView;

	FooterClickListener(XDListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
