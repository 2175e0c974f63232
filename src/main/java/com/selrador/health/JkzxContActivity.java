/*
 * Shows one news article. initViews reads the article id and title from the intent, configures the
 * WebView and calls loadArticle, which sends a health.zixun.detail request that
 * JkzxContResponseHandler receives. showArticle copies the title, source and time from the article
 * field into text views and loads its HTML content into the WebView. The back key steps through
 * WebView history before it closes the screen, and onDestroy takes the activity off ActivityStack.
 */
package com.selrador.health;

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

/**
 * 资讯详情
 */
public class JkzxContActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = JkzxContActivity.class.getSimpleName();

	/**
	 * showArticle reads this object without a null check, so it must be assigned before
	 * showArticle is called.
	 */
	JSONObject article = null;
	private String articleId = null;
	
	LoadingDialog progressDialog = null;
	
	private TextView titleView = null,sourceView,timeView;
	private WebView webView = null;
	
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.imgBtnReturn: finish(); break;
        }
    }
    
	private void loadArticle(){
		try {
			if(progressDialog!=null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
			JSONObject params = new JSONObject();
			params.put("c_fk_id", DApplication.userId);
			params.put("c_dev_id", DApplication.deviceId);
			// If the JKZX_ID extra is missing, articleId is null, and org.json put with a null
			// value leaves zixunid out of the request.
			params.put("zixunid", articleId);
			JSONObject requestData = ServiceRequest.buildRmkRequest("health.zixun.detail", params);
			new HttpRequestTask(this, new JkzxContResponseHandler(this, this), "/services2", true)
					.setMessage("正在初始化，请耐心等待...")
					.execute(requestData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Takes this activity off ActivityStack before the base class tears it down.
		ActivityStack.remove(this);
		super.onDestroy();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_jkzx_cont);
        // initViews is called after setContentView because it looks up views in this layout.
        initViews();
    }

    @Override
    protected void initViews() {
    	super.initViews();
    	articleId = getIntent().getStringExtra("JKZX_ID");
    	String title = getIntent().getStringExtra("JKZX_TIP");
    	// A missing or empty JKZX_TIP extra falls back to the default title.
    	if(title==null || "".equals(title)){
    		title = "咨询详情";
    	}
        TextView tv = (TextView)findViewById(R.id.tvTitle);
        tv.setText(title);
        findViewById(R.id.imgBtnReturn).setOnClickListener(this);
        webView = (WebView)findViewById(R.id.webView1);
        titleView = (TextView)findViewById(R.id.textView1);
        sourceView = (TextView)findViewById(R.id.textView2);
        timeView = (TextView)findViewById(R.id.textView3);
        // The dialog is built before loadArticle, which shows it only when it is non-null.
        progressDialog = new LoadingDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		// The WebView settings and clients are applied before the request is sent, so they are in
		// place before any reply can be rendered.
		initWebView();
		loadArticle();
    }
    
    void showArticle(){
    	// optString returns an empty string for a missing key, so a missing src or ctime still
    	// shows its label with nothing after it.
    	titleView.setText(article.optString("title"));
    	sourceView.setText("来源："+article.optString("src"));
    	timeView.setText("时间："+article.optString("ctime"));
    	// 内容按原文交给WebView，其中的#和%不会被当作URL编码
    	webView.loadDataWithBaseURL(null, article.optString("content"), "text/html", "UTF-8", null);
    }
    
	@SuppressLint("SetJavaScriptEnabled")
	void initWebView(){
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);          //支持缩放
		webSettings.setBuiltInZoomControls(true);  //设置内置的缩放控件
		
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// Together with overview mode, the wide viewport lets a wide page be zoomed out to fit the
		// screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDomStorageEnabled(true);
		
		webSettings.setJavaScriptEnabled(true);
		
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webSettings.setAppCacheEnabled(false);
		webSettings.setSaveFormData(false); // 不保存表单数据
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLoadsImagesAutomatically(true);
		
		// Cache, history and form data are cleared when the view is set up, so onKeyDown has no
		// earlier page to go back to at the start.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.setSaveEnabled(false);
		webView.requestFocusFromTouch();//触摸焦点起作用
		webView.setHorizontalScrollBarEnabled(false);
		webView.postDelayed(new NoopRunnable(this), 300);
		
		webView.setWebChromeClient(new JkzxWebChromeClient(this));
		webView.setWebViewClient(new JkzxWebViewClient(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first moves back in the WebView's own history. The default key handling runs only
		// when there is no earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// webView is null until initViews runs, hence the check here and in onResume.
		if (webView != null) {
			webView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Mirrors onPause: the base class resumes first, and then the WebView resumes.
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}
}
