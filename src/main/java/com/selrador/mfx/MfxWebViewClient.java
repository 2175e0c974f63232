/*
 * Web view client for MfxContActivity that stops every link in the page from loading by claiming
 * each URL; resource and page-finished events fall through to the default handling.
 */
package com.selrador.mfx;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MfxWebViewClient extends WebViewClient {
	
	final MfxContActivity activity;
	
	MfxWebViewClient(MfxContActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 返回true拦截所有链接，网页里的链接不会被加载
        return true;
    }


}
