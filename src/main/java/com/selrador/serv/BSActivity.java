/*
 * Shows one web page in a WebView, with the title and address taken from the my_title and my_url
 * extras of the starting intent. onCreate sets the layout and then calls initViews, which
 * configures the view with no caching or saved form data and shows a loading dialog. Only after
 * that does loadPage start the load. The back key walks the page history before leaving, and the
 * pause, resume and destroy callbacks are passed on to the WebView.
 */
package com.selrador.serv;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.util.ActivityStack;
import com.selrador.R;

/**
 * 公共浏览器
 */

@SuppressLint("SetJavaScriptEnabled")
public class BSActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = BSActivity.class.getSimpleName();
	private WebView webView = null;
	private String title = ""; private String url = "";
	ProgressDialog progressDialog = null;
	
	@Override
	protected void initViews() {
		super.initViews();
		Intent intent = this.getIntent();
		// getStringExtra returns null for a missing extra, so both title and url can be null from
		// here on.
		title = intent.getStringExtra("my_title");
		url = intent.getStringExtra("my_url");
	
		//--Header
		findViewById(R.id.imgBtnReturn).setOnClickListener(this);
		TextView titleView = (TextView)findViewById(R.id.tvTitle);
		titleView.setText(title);
		
		//--基本参数设置
		webView = (WebView)findViewById(R.id.webView1);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Together with the cache, history and form clearing below, this makes each opening start
		// from a fresh load with no stored pages or form data.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		webSettings.setSaveFormData(false);
		webSettings.setLoadsImagesAutomatically(true);
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.setSaveEnabled(false);
		webView.requestFocusFromTouch();
		webView.setHorizontalScrollBarEnabled(false);
		
		// Runs BsNoopRunnable on the UI thread 300 ms later. The loading dialog below appears at
		// once and can be dismissed with the back key.
		webView.postDelayed(new BsNoopRunnable(this), 300);
		progressDialog = ProgressDialog.show(this, null,
				getResources().getString(R.string.page_loading));
		progressDialog.setCancelable(true);
	}
	
    void loadPage() {
    	webView.loadUrl(url);
    	// The page load is started before the chrome and web clients are attached.
    	webView.setWebChromeClient(new BsChromeClient(this));
		webView.setWebViewClient(new BsWebClient(this));
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			this.finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_webbrowser);
		initViews();
		loadPage();
	}
	
	@Override
	protected void onDestroy() {
		ActivityStack.remove(this);
		// A dialog still showing when the activity goes away would leak its window, so it is
		// dismissed first. The WebView is destroyed before the superclass teardown.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (webView != null)
			webView.destroy();
		super.onDestroy();
	}

	
	@Override
	protected void onPause() {
		if (webView != null)
			webView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history. Only when there is no earlier page is
		// the key passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
}
