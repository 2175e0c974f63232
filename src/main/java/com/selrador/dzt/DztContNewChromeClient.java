/*
 * Chrome client for a DztContNewActivity web view: on a JavaScript timeout it shows a toast asking
 * the user to wait, then returns the platform's default answer.
 */
package com.selrador.dzt;

import android.view.View;
import android.webkit.WebChromeClient;

class DztContNewChromeClient
extends WebChromeClient
{
	final DztContNewActivity activity;

	DztContNewChromeClient(DztContNewActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public boolean onJsTimeout()
	{
		activity.showToast("当前页面加载有延迟,请耐性等待");
		return super.onJsTimeout();
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback)
	{
		super.onShowCustomView(view, callback);
	}
}
