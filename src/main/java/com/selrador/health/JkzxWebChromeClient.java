/*
 * Chrome client for JkzxContActivity's web content that shows a please-wait message when a page's
 * JavaScript times out, then returns the default timeout result.
 */
package com.selrador.health;

import android.view.View;
import android.webkit.WebChromeClient;

class JkzxWebChromeClient extends WebChromeClient {

	final JkzxContActivity activity;
	
	JkzxWebChromeClient(JkzxContActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onJsTimeout() {
		activity.showMessage("当前页面加载有延迟,请耐性等待");
		// The base class's return value decides whether the script is interrupted.
		return super.onJsTimeout();
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}

	
	
	

}
