/*
 * Shows one discount-group activity's detail in a newer layout and, when opened with a contact
 * phone, lets the user leave the activity. initViews reads the DZT_ID and DZT_PHONE extras,
 * decides which buttons are visible, builds the call dialog and configures the web view. It then
 * calls loadDetail, whose health.dazhetuan.detail response goes to DztContNewHandler. bindDetail
 * fills the views from detail and loads its HTML into the web view. The exit button posts a
 * health.dazhetuan.exit request through quitActivity to DztContNewSubmitHandler. The sign-up
 * button opens the request form or the login screen, and the reserve button opens the call dialog.
 */
package com.selrador.dzt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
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

/**
 * Suppresses the lint warning about inflating with a null parent for the whole class, which covers
 * the call-dialog inflation in initViews.
 */
@SuppressLint("InflateParams")
public class DztContNewActivity extends BaseActivity implements View.OnClickListener  {

	private static final String TAG = DztContNewActivity.class.getSimpleName();

	private TextView titleText;
	private TextView dateText;
	private TextView sourceText;
	private TextView picText;
	private TextView countText;
	private TextView addressText;
	
	private TextView signUpButton;//报名
	private TextView reserveButton;//预约
	private ImageLoader imageLoader;
	

	LoadingDialog progressDialog = null;
	/**
	 * Read by bindDetail and the sign-up button; it stays null until assigned, and the sign-up
	 * branch checks for that.
	 */
	JSONObject detail = null;
	private TextView headerTitle = null;
	private WebView webView = null;
	
	private String activityId = null;
	/**
	 * In initViews its null or non-null value decides between offering the exit button or the
	 * sign-up and reserve buttons; quitActivity sends it as contactmobile.
	 */
	private String contactPhone = null;
	
	private Resources resources = null;
	Context context = null;
	
	
	private LinearLayout joinLayout = null;	
	private View dialogView = null; 
	private Dialog callDialog = null;
	private Button callButton = null;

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
			new HttpRequestTask(DztContNewActivity.this, new DztContNewHandler(this, DztContNewActivity.this), "/services2", true)
			.setMessage("正在初始化，请耐心等待...").execute(jo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 退出
	 */
	private void quitActivity() {
		// Sends the exit request with activityId, the same id the detail carries, plus the
		// DZT_PHONE number, so it works before the detail has loaded.
		try {
			if (progressDialog != null)
				if (!progressDialog.isShowing())
					progressDialog.show();
			JSONObject jo = new JSONObject();
			jo.put("c_fk_id", DApplication.userId);
			jo.put("c_dev_id", DApplication.deviceId);
			jo.put("dazhetuanId", activityId);
			jo.put("contactmobile", contactPhone);
			jo = ServiceRequest.buildRmkRequest("health.dazhetuan.exit", jo);
			// The exit result goes to DztContNewSubmitHandler, not to the detail handler.
			new HttpRequestTask(DztContNewActivity.this, new DztContNewSubmitHandler(this, DztContNewActivity.this), "/services2", true)
			.setMessage("正在初始化，请耐心等待...").execute(jo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		this.context = this;
		this.resources = getResources();
		
		// With no DZT_ID extra activityId is null, and JSONObject.put with a null value leaves
		// dazhetuanId out of both requests.
		activityId = getIntent().getStringExtra("DZT_ID");
		contactPhone = getIntent().getStringExtra("DZT_PHONE");
		
		imageLoader = new ImageLoader();
		headerTitle = (TextView) findViewById(R.id.tvTitle);//标题
		findViewById(R.id.imgBtnReturn).setOnClickListener(this);//返回

		findViewById(R.id.textView1).setOnClickListener(this);//退出
		titleText = (TextView) findViewById(R.id.textView2);//标题
		dateText = (TextView) findViewById(R.id.textView4);//时间
		sourceText = (TextView) findViewById(R.id.textView3);//来源
		countText = (TextView) findViewById(R.id.textView6);//人数
		picText = (TextView) findViewById(R.id.textView7);//图片
		
		addressText = (TextView) findViewById(R.id.textView9);//活动地点
		webView = (WebView) findViewById(R.id.webView1);//活动内容
		
		//报名按钮模块
		joinLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		signUpButton = (TextView) findViewById(R.id.textViewBM);
		reserveButton = (TextView) findViewById(R.id.textViewYY);
		// With no phone the exit button is hidden and sign-up and reserve remain. With a phone
		// only exit is offered: the sign-up and reserve buttons are hidden here, and bindDetail
		// never makes them visible again.
		if(contactPhone == null){
			findViewById(R.id.textView1).setVisibility(View.GONE);//退出
		}else{
			signUpButton.setVisibility(View.GONE);
			reserveButton.setVisibility(View.GONE);
		}
		// Listeners are attached even to hidden buttons, but a GONE view receives no clicks.
		signUpButton.setOnClickListener(this);
		reserveButton.setOnClickListener(this);
		
		progressDialog = new LoadingDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		
		//拨打电话
		dialogView = getLayoutInflater().inflate(R.layout.call_choose_dialog, null);
		callDialog = new Dialog(this,R.style.transparentFrameWindowStyle);//设置透明对话框样式
		callButton = (Button) dialogView.findViewById(R.id.btnCCCall);
		callButton.setOnClickListener(this);
		dialogView.findViewById(R.id.btnCCCancel).setOnClickListener(this);
		
		// The web view is configured before the request is sent, so its clients are set whenever
		// the response arrives.
		setupWebView();
		loadDetail();
	}

	/**
	 * 显示活动详情
	 */
	void bindDetail() {
		//是否显示参加按钮
		if (!detail.optBoolean("canjoin")) {
			// Reached when canjoin is false, missing or not a boolean. These buttons are only ever
			// hidden here, never shown again.
			signUpButton.setVisibility(View.GONE);
			reserveButton.setVisibility(View.GONE);
		}
		// 活动详情
		headerTitle.setText(detail.optString("sectionname")+" - "+"详情");
		titleText.setText(detail.optString("title"));
		sourceText.setText("来源："+detail.optString("source"));
		dateText.setText("活动日期："+detail.optString("starttime"));
		// With canjoinnum 12 and number 30 this reads " 12 位,召集人数(30)位".
		countText.setText(" " + detail.optString("canjoinnum") + " 位,召集人数(" + detail.optString("number") + ")位");
		// Unlike the date and source lines, the address has no label prefix.
		addressText.setText(detail.optString("address"));
		// optString returns an empty string rather than null for a missing key, so the blank test
		// is what decides. A non-blank URL swaps the text for the blank_two resource before
		// loadImage, which runs for any URL and reports to DztContNewImageCallback.
		if (detail.optString("picurl") != null && !"".equals(detail.optString("picurl").trim())) {
			picText.setText(resources.getString(R.string.blank_two));// 图片
		}
		imageLoader.loadImage(picText, detail.optString("picurl"), new DztContNewImageCallback(this));
		// With a null base URL the page loads as about:blank, so relative links in the content do
		// not resolve against a server.
		webView.loadDataWithBaseURL(null, detail.optString("content"), "text/html", "UTF-8", null);
	}
	
	/**
	 * 电话拨打
	 */
	void dialPhone() {
		Intent intent = new Intent();//拨打电话
		// ACTION_CALL needs the CALL_PHONE permission. Without it startActivity throws
		// SecurityException, and the same intent, still holding its tel: data, is retried as
		// ACTION_DIAL, which only opens the dialer.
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
		// Caching, history and form-data saving are turned off or cleared, so each opening renders
		// the content fresh.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);					// 不缓存
		ws.setAppCacheEnabled(false);								// 不缓存
		ws.setSaveFormData(false);									// 不保留
		ws.setDefaultTextEncodingName("UTF-8");						// 设置编码格式
		// Images load automatically on every version here, with no version check.
		ws.setLoadsImagesAutomatically(true);
		webView.clearCache(true);									// 清空缓存
		webView.clearHistory();
		webView.clearFormData();
		webView.setSaveEnabled(false);
		webView.requestFocusFromTouch();
		webView.setHorizontalScrollBarEnabled(false);
		// Queues a DztContNewEmptyRunnable on the web view to run after 300 ms.
		webView.postDelayed(new DztContNewEmptyRunnable(this), 300);
		webView.setWebChromeClient(new DztContNewChromeClient(this));
		webView.setWebViewClient(new DztContNewWebViewClient(this));
	}	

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
		case R.id.textView1://退出
			// This button is visible only when DZT_PHONE was supplied, so contactPhone is set on
			// this path.
			this.quitActivity();
			break;
		case R.id.textViewBM://报名按钮
			intent = new Intent();
			// Login is checked first, so a user who is not logged in reaches LoginActivity even
			// before the detail has loaded.
			if (DApplication.userId == null || DApplication.userId.equals("")) {
				intent.setClass(context, LoginActivity.class);
				this.context.startActivity(intent);
			}else if (detail != null) { // 详情未加载时不能报名
				intent.setClass(this, DztReqActivity.class);
				intent.putExtra("DZT_JSON", detail.toString().trim());
				intent.putExtra("DZT_ID", detail.optString("id"));
				startActivity(intent);				
			}
			break;
		case R.id.textViewYY://预约按钮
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
		setContentView(R.layout.yl_dzt_cont_new);
		this.initViews();		
	}

	@Override
	protected void onPause() {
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
