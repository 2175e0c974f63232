/*
 * Web view client for a DztContActivity that keeps the loaded page in place. Returning true from
 * shouldOverrideUrlLoading tells the WebView the URL was consumed, so no navigation happens.
 * Resource loads and page completion fall through to the defaults.
 */
package com.selrador.dzt;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DztContWebViewClient
extends WebViewClient
{
	final DztContActivity activity;

	DztContWebViewClient(DztContActivity activity)
	{
		super();
		this.activity = activity;
	}

	// Links inside the page are not followed
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		return true;
	}

	@Override
	public void onLoadResource(WebView view, String url)
	{
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
	}
}
