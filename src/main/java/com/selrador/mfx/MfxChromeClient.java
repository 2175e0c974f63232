/*
 * Chrome client for MfxContActivity that shows a wait message when page script runs past its time
 * limit, then keeps the default timeout handling.
 */
package com.selrador.mfx;

import android.view.View;
import android.webkit.WebChromeClient;

class MfxChromeClient extends WebChromeClient {
	
	final MfxContActivity activity;
	
	MfxChromeClient(MfxContActivity activity){
		super();
		this.activity = activity;
	}
	
    @Override
    public boolean onJsTimeout() {
    	activity.showMessage("当前页面加载有延迟,请耐性等待");
        return super.onJsTimeout();
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }

}
