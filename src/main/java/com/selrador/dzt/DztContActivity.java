/*
 * Shows the detail of one discount-group activity, identified by the DZT_ID intent extra.
 * initViews wires up the views, builds a reusable call dialog and configures the web view, then
 * loadDetail posts a health.dazhetuan.detail request whose result goes to DztContHandler.
 * bindDetail copies fields from the detail object into the views and loads its HTML content into
 * the web view, so detail must be set before it runs. The join button forwards the detail JSON to
 * DztReqActivity, or sends a user who is not logged in to LoginActivity. The phone button opens a
 * bottom dialog that dials a fixed service number.
 */
package com.selrador.dzt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.DApplication;
import com.fenvevio.base.update.HttpRequestTask;
import com.fenvevio.base.util.ActivityStack;
import com.fenvevio.base.util.ServiceRequest;
import com.fenvevio.base.widget.ImageLoader;
import com.fenvevio.base.widget.LoadingDialog;
import com.selrador.R;
import com.selrador.self.LoginActivity;

import org.json.JSONObject;

public class DztContActivity extends BaseActivity implements View.OnClickListener  {

	private static final String TAG = DztContActivity.class.getSimpleName();
	
	private TextView titleView;
	private TextView titleText;
	private TextView dateText;
	private TextView countText;
	private TextView addressText;
	private TextView picText;
	/**
	 * Read by bindDetail and by the join button; it stays null until something assigns it.
	 */
	JSONObject detail = null;
	Context context = null;
	private Resources resources = null;
	private WebView webView = null;
	private String activityId = null;
	LoadingDialog progressDialog = null;
	private ImageLoader imageLoader;
	private LinearLayout joinLayout = null;
	private View dialogView = null; 
	/**
	 * Built once in initViews around dialogView; showCallDialog reapplies its content and window
	 * attributes on every opening.
	 */
	private Dialog callDialog = null;
	private Button callButton = null;
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.imgBtnReturn://返回
			finish();
			break;
		case R.id.btnCCCall:
			this.dialPhone();
			break;
		case R.id.btnCCCancel:
			if(callDialog.isShowing()){
				callDialog.dismiss();
			}
			break;
		case R.id.textView1://马上参加
			intent = new Intent();
			// A null or empty user id counts as not logged in. The logged-in branch serialises
			// detail, so it relies on the detail having been set.
			if (DApplication.userId == null || DApplication.userId.equals("")) {
				intent.setClass(context, LoginActivity.class);
				this.context.startActivity(intent);
			}else{
				intent.setClass(this, DztReqActivity.class);
				intent.putExtra("DZT_JSON", detail.toString().trim());
				intent.putExtra("DZT_ID", detail.optString("id"));
				startActivity(intent);				
			}
			break;
		case R.id.textView2://电话客服
			// The label shows the same number that dialPhone calls.
			callButton.setText(getResources().getString(R.string.label_call)+"("+"02700000000"+")");		
			showCallDialog();//弹出拨打列表
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_dzt_cont);
		this.initViews();		
	}
	
	@Override
	@SuppressLint("InflateParams")
	protected void initViews() {
		super.initViews();
		
		activityId = getIntent().getStringExtra("DZT_ID");
		// Without an id the screen closes and nothing below runs.
		if (activityId == null) {
			this.showToast("缺少参数,无法查看详情.");
			finish();
			return;
		}
		
		resources = this.getResources();
		context = this;
		imageLoader = new ImageLoader();
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("打折团  - 详情");
		findViewById(R.id.imgBtnReturn).setOnClickListener(this);
		
		// Inflated with no parent; showCallDialog supplies the layout parameters when it sets this
		// view as the dialog content.
		dialogView = getLayoutInflater().inflate(R.layout.call_choose_dialog, null);
		
		callDialog = new Dialog(this,R.style.transparentFrameWindowStyle);//设置透明对话框样式
		callButton = (Button) dialogView.findViewById(R.id.btnCCCall);
		callButton.setOnClickListener(this);
		dialogView.findViewById(R.id.btnCCCancel).setOnClickListener(this);
		findViewById(R.id.textView1).setOnClickListener(this);
		findViewById(R.id.textView2).setOnClickListener(this);//电话客服
		
		joinLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		
		// 标题 时间 地点 人数 图片 内容
		titleText = (TextView) findViewById(R.id.textView3);
		dateText = (TextView) findViewById(R.id.textView4);
		addressText = (TextView) findViewById(R.id.textView5);
		countText = (TextView) findViewById(R.id.textView7);
		picText = (TextView) findViewById(R.id.textView8);
		webView = (WebView) findViewById(R.id.webView1);
		
		progressDialog = new LoadingDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		
		// The web view is configured before the request is sent, so its settings and clients are
		// in place whenever the response arrives.
		setupWebView();
		loadDetail();
	}

	/**
	 * 加载详情
	 */
	private void loadDetail() {
		try {
			if (progressDialog != null)
				if (!progressDialog.isShowing())
					progressDialog.show();
			// Carries the user id, the device id and the activity id as dazhetuanId. Exceptions
			// while building or starting the request are printed and the screen stays open.
			JSONObject jo = new JSONObject();
			jo.put("c_fk_id", DApplication.userId);
			jo.put("c_dev_id", DApplication.deviceId);
			jo.put("dazhetuanId", activityId);
			jo = ServiceRequest.buildRmkRequest("health.dazhetuan.detail", jo);
			new HttpRequestTask(DztContActivity.this, new DztContHandler(this, DztContActivity.this), "/services2", true)
			.setMessage("正在初始化，请耐心等待...").execute(jo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示活动详情
	 */
	void bindDetail() {
		//是否显示参加按钮
		if (!detail.optBoolean("canjoin")) {
			// Reached when canjoin is false, missing or not a boolean, since optBoolean defaults
			// to false; nothing here makes the row visible again.
			joinLayout.setVisibility(View.GONE);
		}
		// 活动详情
		titleView.setText(detail.optString("sectionname")+" - "+"详情");
		titleText.setText(detail.optString("title"));
		dateText.setText("活动日期：" + detail.optString("starttime"));
		addressText.setText("活动地点：" + detail.optString("address"));
		// With canjoinnum 12 and number 30 this reads " 12 位,召集人数(30)位".
		countText.setText(" " + detail.optString("canjoinnum") + " 位,召集人数(" + detail.optString("number") + ")位");
		// optString returns an empty string rather than null for a missing key, so the blank test
		// is what decides. A non-blank URL replaces the text with the blank_two resource before
		// loadImage, which runs for any URL and reports to DztContImageCallback.
		if (detail.optString("picurl") != null && !"".equals(detail.optString("picurl").trim())) {
			picText.setText(resources.getString(R.string.blank_two));// 图片
		}
		imageLoader.loadImage(picText, detail.optString("picurl"), new DztContImageCallback(this));
		// With a null base URL the page loads as about:blank, so relative links in the content do
		// not resolve against a server.
		webView.loadDataWithBaseURL(null, detail.optString("content"), "text/html", "UTF-8", null);
	}
	
	/**
	 * 电话拨打
	 */
	void dialPhone() {
		Intent intent = new Intent();//拨打电话
		// ACTION_CALL places the call directly and needs the CALL_PHONE permission. Without that
		// permission startActivity throws SecurityException, and the same intent, still holding
		// its tel: data, is retried as ACTION_DIAL, which only opens the dialer.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:02700000000"));
		try {
			startActivity(intent);
		} catch (SecurityException e) { // 没有拨号权限时打开拨号盘
			startActivity(intent.setAction(Intent.ACTION_DIAL));
		}
	}
	
	@SuppressLint("InflateParams")
	void showCallDialog(){	
		callDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = callDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);	//设置窗口弹出动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();	
		lp.x = 0;	//新位置X坐标
		// The vertical offset is the display height in pixels, which moves the window down as far
		// as the window manager allows.
		lp.y = getWindowManager().getDefaultDisplay().getHeight();	//新位置Y坐标
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT; //宽度
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; //高度
		callDialog.onWindowAttributesChanged(lp);	
		// 用户可以点击外部来取消Dialog
		callDialog.setCanceledOnTouchOutside(true);
		callDialog.show();
	}

	@SuppressLint("SetJavaScriptEnabled")
	void setupWebView() {
		// Caching, history and form-data saving are all turned off or cleared, so each opening
		// renders the detail content fresh.
		WebSettings ws = webView.getSettings();
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);							// 设置是否开启缩放功能
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);	// 设置布局
		ws.setUseWideViewPort(true);								// 设置此属性，可任意比例缩放
		ws.setLoadWithOverviewMode(true);
		ws.setPluginState(WebSettings.PluginState.ON);				// 加载网页插件
		ws.setDomStorageEnabled(true);
		ws.setJavaScriptEnabled(true);								// 允许js脚本调用
		ws.setJavaScriptCanOpenWindowsAutomatically(true);			// 允许js自动打开窗口
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);					// 不缓存
		ws.setAppCacheEnabled(false);								// 不缓存
		ws.setSaveFormData(false);									// 不保留
		ws.setDefaultTextEncodingName("UTF-8");						// 设置编码格式
		// Images load automatically only from KitKat onward; older versions get false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {							// 判断系统版本号
			ws.setLoadsImagesAutomatically(true);
		} else {
			ws.setLoadsImagesAutomatically(false);
		}
		webView.clearCache(true);									// 清空缓存
		webView.clearHistory();
		webView.clearFormData();
		webView.setSaveEnabled(false);
		webView.requestFocusFromTouch();
		webView.setHorizontalScrollBarEnabled(false);
		// Queues a DztContEmptyRunnable on the web view to run after 300 ms.
		webView.postDelayed(new DztContEmptyRunnable(this), 300);
		webView.setWebChromeClient(new DztContChromeClient(this));
		webView.setWebViewClient(new DztContWebViewClient(this));
	}
	
	
	@Override
	protected void onPause() {
		// webView stays null when initViews returned early for a missing id, hence the checks here
		// and in onResume.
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
	
	
	@Override
	protected void onDestroy() {
		// Removes this activity from ActivityStack before the framework teardown.
		ActivityStack.remove(this);
		super.onDestroy();
	}

}
