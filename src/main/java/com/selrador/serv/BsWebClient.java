/*
 * WebView client for BSActivity that dismisses the activity's progress dialog once a page finishes
 * loading.
 */
package com.selrador.serv;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 
 * 浏览器客户端
 * 
 **/
class BsWebClient extends WebViewClient {

	final BSActivity activity;

	BsWebClient(BSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.progressDialog.dismiss();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView that the host handles the URL, so the WebView loads no
		// URL from a navigation request.
		return true;
	}
}
