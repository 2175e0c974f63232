/*
 * Shows one free-study article fetched by id. onCreate sets the layout and calls initViews, which
 * reads MFX_ID from the intent, binds the views, configures the WebView and calls loadDetail to
 * send a health.freestudy.detail request answered through MfxContHandler. showDetail fills the
 * type, title and time views from detail and loads its content HTML into the WebView. The back key
 * first walks the WebView's history, and onPause/onResume forward to the WebView.
 */
package com.selrador.mfx;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.DApplication;
import com.fenvevio.base.update.HttpRequestTask;
import com.fenvevio.base.util.ActivityStack;
import com.fenvevio.base.util.ServiceRequest;
import com.fenvevio.base.widget.LoadingDialog;
import com.selrador.R;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class MfxContActivity  extends BaseActivity implements View.OnClickListener {

	private static final String TAG = MfxContActivity.class.getSimpleName();
	/**
	 * showDetail reads this without a null check, so it must be set before that method is called.
	 */
	JSONObject detail = null;

	LoadingDialog loadingDialog = null;

	/**
	 * Replaced in initViews by the MFX_ID extra and sent as mianfeixueid.
	 */
	private String mfxId = "";

	private TextView titleView, timeView, typeView = null;
	private WebView webView = null;

	/**
	 * Sends the detail request tagged with user id, device id and mfxId; exceptions are only
	 * printed and leave the loading dialog as it is.
	 */
	private void loadDetail() {
		try {
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}

			JSONObject data = new JSONObject();
			data.put("c_fk_id", DApplication.userId);
			data.put("c_dev_id", DApplication.deviceId);
			data.put("mianfeixueid", mfxId);

			JSONObject req = ServiceRequest.buildRmkRequest("health.freestudy.detail", data);
			new HttpRequestTask(this, new MfxContHandler(this, this), "/services2", true).setMessage("正在初始化，请耐心等待...").execute(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Read before loadDetail below, which sends this value.
		mfxId = this.getIntent().getStringExtra("MFX_ID");
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);

		typeView = (TextView) findViewById(R.id.tvTitle);
		// This fixed title is shown while loading; showDetail later overwrites it with the
		// article's studytype.
		typeView.setText("免费学详情");
		titleView = (TextView) findViewById(R.id.textView1);
		timeView = (TextView) findViewById(R.id.textView2);
		webView = (WebView) findViewById(R.id.webView1);

		findViewById(R.id.imgBtnReturn).setOnClickListener(this);
		// webView must be bound above before setupWebView runs, and the request is sent only after
		// the WebView is configured.
		setupWebView();
		loadDetail();
	}

	/**
	 * Configures zoom, wide-viewport fitting, JavaScript, DOM storage and no-cache loading, clears
	 * any cached state, then attaches MfxChromeClient and MfxWebViewClient built with this
	 * activity.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	void setupWebView() {
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true); // 允许放大
		settings.setBuiltInZoomControls(true); // 使用支持的内建缩放控制.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true); // 概述性的
		settings.setPluginState(WebSettings.PluginState.ON); // 可以使用插件
		settings.setDomStorageEnabled(true); // 开启dom
		settings.setJavaScriptEnabled(true); // 表示支持js
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Together with the clear calls below, this makes each opening load content without
		// earlier cache, history or form data.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);
		settings.setSaveFormData(false);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setLoadsImagesAutomatically(true);

		webView.clearCache(true); // 清理缓存
		webView.clearHistory();
		webView.clearFormData();

		webView.setSaveEnabled(false);
		webView.requestFocusFromTouch();
		webView.setHorizontalScrollBarEnabled(false);

		webView.postDelayed(new ContDelayedRunnable(this), 300);
		webView.setWebChromeClient(new MfxChromeClient(this));// 类似于JavaScript的事件
		webView.setWebViewClient(new MfxWebViewClient(this)); // 帮助WebView处理各种通知、请求事件的
	}

	/**
	 * Fills the header views from detail's studytype, title and pubtime fields, then hands the
	 * content field to the WebView.
	 */
	void showDetail() {
		typeView.setText(detail.optString("studytype"));
		titleView.setText(detail.optString("title"));
		timeView.setText("时间：" + detail.optString("pubtime"));
		// 内容按原文交给WebView，其中的#和%不会被当作URL编码
		webView.loadDataWithBaseURL(null, detail.optString("content"), "text/html", "UTF-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_free_learn_cont);
		initViews();
	}

	/**
	 * Removes this activity from ActivityStack before the framework teardown.
	 */
	@Override
	protected void onDestroy() {
		ActivityStack.remove(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves within the WebView's history while it has pages to return to; only then does
		// the default back handling close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// webView is null until initViews binds it, hence the checks here and in onResume.
		if (webView != null) {
			webView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}
}
