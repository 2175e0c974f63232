/*
 * Chrome client for BSActivity's WebView. It shows a please-wait toast when the WebView reports a
 * JavaScript timeout and then returns the base class's result.
 */
package com.selrador.serv;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * 
 * 浏览器客户端设置
 * 
 **/
class BsChromeClient extends WebChromeClient {

	final BSActivity activity;

	BsChromeClient(BSActivity activity) {

		this.activity = activity;
	}

	@Override
	public boolean onJsTimeout() {
		activity.showToast("当前页面加载有延迟,请耐性等待");
		return super.onJsTimeout();
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {

		super.onShowCustomView(view, callback);
	}
}
