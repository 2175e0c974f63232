/*
 * Web view client for JkzxContActivity that stops link navigation inside the shown page; the
 * page-finished and resource-load callbacks only call the base class.
 */
package com.selrador.health;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class JkzxWebViewClient extends WebViewClient {

	final JkzxContActivity activity;
	
	JkzxWebViewClient(JkzxContActivity activity) {
		super();
		this.activity = activity;
	}

	 // 页面内的链接一律不跳转
	 @Override
	 public boolean shouldOverrideUrlLoading(WebView view, String url) { 
		 // Returning true tells the WebView the URL was handled, so nothing new loads and the
		 // current page stays shown.
		 return true; 
	 } 
	 
	 @Override
	 public void onPageFinished(WebView view, String url) { 
		 super.onPageFinished(view, url); 
	 } 
	 @Override
	 public void onLoadResource(WebView view, String url) { 
		 super.onLoadResource(view, url); 
	 } 

	

}
