/*
 * Lists the resident service categories. On create it asks /services2 for the category list, then
 * wires three category tiles, two account tiles and a call tile. A category tap looks up the
 * tile's label in serviceList and opens BmfwSubActivity with that entry's id, title, process page
 * and price page. With no match it shows a coming-soon toast. The fifth and sixth tiles open
 * DDActivity and DZMActivity for a signed-in user and LoginActivity otherwise. The call tile shows
 * a bottom dialog whose call button dials a fixed number.
 */
package com.selrador.serv;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.DApplication;
import com.fenvevio.base.update.HttpRequestTask;
import com.fenvevio.base.util.ServiceRequest;
import com.fenvevio.base.widget.LoadingDialog;
import com.selrador.R;
import com.selrador.self.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 百姓服务
 */
@SuppressLint("InflateParams")
public class BmfwActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = BmfwActivity.class.getSimpleName();
	
	TextView fun1Text = null;
	TextView fun2Text = null;
	TextView fun3Text = null;
	RelativeLayout fun1Layout = null;
	RelativeLayout fun2Layout = null;
	RelativeLayout fun3Layout = null;
	private Button callButton = null;
	LoadingDialog loadingDialog = null;
	
	/**
	 * Starts empty, so until it is replaced or filled every lookup through indexOfService returns
	 * -1 and each category tap shows the coming-soon toast.
	 */
	JSONArray serviceList = new JSONArray();
	private View callDialogView = null;
	private Dialog callDialog = null;
	
	private void loadServiceList() {
		try {
			// Builds a health.servicesubject.list request carrying the user and device ids. The
			// reply goes to BmfwActivityHandler, and any failure while building or starting it is
			// only printed.
			JSONObject body = new JSONObject();
			body.put("c_fk_id", DApplication.userId);
			body.put("c_dev_id", DApplication.deviceId);
			JSONObject json = ServiceRequest.buildRequest("PLAN",
					ServiceRequest.generateRequestId(), DApplication.userId,
					"YOUR_APP_KEY", "health.servicesubject.list", "0", "RMK", "1", "", body);

			HttpRequestTask task = new HttpRequestTask(this, new BmfwActivityHandler(this, this),
					"/services2",
					true);
			task.setMessage("正在初始化，请耐心等待...").execute(json);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the position of the first entry whose servicename equals the trimmed tile label
	 * exactly. JSON null entries are skipped. Returns -1 when there is no match or the list is
	 * empty.
	 */
	int indexOfService(String servicename) {
		int index = -1;
		JSONObject jsonObject = null;
		// Each call rescans the whole list, and one category tap calls this up to five times with
		// the same label.
		for (int i = 0; i < serviceList.length(); i++) {
			jsonObject = serviceList.optJSONObject(i);
			if (jsonObject != null && jsonObject.optString("servicename").equals(servicename)) {
				index = i; break;
			}
		}
		return index;
	}
	
	/**
	 * 直接拨打电话
	 */
	void callPhone() {
		// ACTION_CALL dials at once with no confirmation screen and needs the CALL_PHONE
		// permission. Without it, the dialer opens with the number instead.
		Intent intent=new Intent();  
        intent.setAction(Intent.ACTION_CALL);  
        intent.setData(Uri.parse("tel:"+ "02700000000"));  
        try {
        	startActivity(intent); 
        } catch (SecurityException e) {
        	startActivity(intent.setAction(Intent.ACTION_DIAL));
        }
	}

	/**
	 * 显示拨号对话框
	 */
	@SuppressLint("InflateParams")
	void showCallDialog() {
		// The same Dialog and inflated view are reused on every show, and the content view is set
		// again each time at full width and content height.
		callDialog.setContentView(callDialogView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = callDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
		WindowManager.LayoutParams wl = dialogWindow.getAttributes();
		wl.x = 0; // 设置x坐标
		// Setting y to the full display height pushes the window as far down as the screen allows.
		// With the width and height below, the dialog appears as a full-width sheet at the bottom.
		wl.y = getWindowManager().getDefaultDisplay().getHeight(); // 设置y坐标
		// 设置窗口宽度为充满全屏
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		// 设置窗口高度为包裹内容
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 将属性设置给窗口
		callDialog.onWindowAttributesChanged(wl);
		// 设置点击外围消失
		callDialog.setCanceledOnTouchOutside(true);
		callDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		// The intent defaults to BmfwSubActivity for the three category tiles. The fifth and sixth
		// tiles replace its target class before starting it.
		Intent intent = new Intent();
		intent.setClass(this, BmfwSubActivity.class);
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			this.finish();
			break;
		case R.id.btnCCCall:
			callPhone();
			break;
		case R.id.btnCCCancel:
			if (callDialog.isShowing())
				callDialog.dismiss();
			break;
		case R.id.rlBmfwFun1:{
			if (indexOfService(fun1Text.getText().toString().trim()) != -1) {
				intent.putExtra("S_ID", serviceList.optJSONObject(indexOfService(fun1Text.getText().toString().trim())).optString("id"));
				// isNull checks fixed position 0, not the matched index, and it also answers true
				// when that position is past the end. A non-null value at 0 sends the matched
				// entry's servicename, htmlurl and priceurl. Otherwise the fixed title and the two
				// fixed pages are sent alongside the matched id.
				if(serviceList.isNull(0)){
					intent.putExtra("S_TITLE", "家政服务");
					intent.putExtra("S_FLOW", "http://admin.example/wlfu/process.html");
					intent.putExtra("S_PRICE", "http://admin.example/wlfu/info.html");
				}else{
					intent.putExtra("S_TITLE", serviceList.optJSONObject(indexOfService(fun1Text.getText().toString().trim())).optString("servicename"));
					intent.putExtra("S_FLOW", serviceList.optJSONObject(indexOfService(fun1Text.getText().toString().trim())).optString("htmlurl"));
					intent.putExtra("S_PRICE", serviceList.optJSONObject(indexOfService(fun1Text.getText().toString().trim())).optString("priceurl"));
				}
				startActivity(intent);
			} else {
				showToast("服务即将上线,敬请期待.");
			}
			
			break;
		}
		case R.id.rlBmfwFun2:{
			if (indexOfService(fun2Text.getText().toString().trim()) != -1) {
				intent.putExtra("S_ID", serviceList.optJSONObject(indexOfService(fun2Text.getText().toString().trim())).optString("id"));
				// Same rule with position 1. Example: a one-entry list whose entry matches this
				// label at index 0 gives isNull(1) true, because 1 is past the end. The fixed
				// title 维修安装 and the fixed pages are then sent with that entry's id.
				if(serviceList.isNull(1)){
					intent.putExtra("S_TITLE", "维修安装");
					intent.putExtra("S_FLOW", "http://admin.example/wlfu/process.html");
					intent.putExtra("S_PRICE", "http://admin.example/wlfu/info.html");
				}else{
					intent.putExtra("S_TITLE", serviceList.optJSONObject(indexOfService(fun2Text.getText().toString().trim())).optString("servicename"));
					intent.putExtra("S_FLOW", serviceList.optJSONObject(indexOfService(fun2Text.getText().toString().trim())).optString("htmlurl"));
					intent.putExtra("S_PRICE", serviceList.optJSONObject(indexOfService(fun2Text.getText().toString().trim())).optString("priceurl"));
				}
				startActivity(intent);
			} else {
				showToast("服务即将上线,敬请期待.");
			}
			
			break;
		}	
				
			
		
		case R.id.rlBmfwFun3:{
			if (indexOfService(fun3Text.getText().toString().trim()) != -1) {
				intent.putExtra("S_ID", serviceList.optJSONObject(indexOfService(fun3Text.getText().toString().trim())).optString("id"));	
				// Same rule with position 2. Only a list of three or more entries with a non-null
				// value at 2 sends the matched entry's own title and pages.
				if(serviceList.isNull(2)){
					intent.putExtra("S_TITLE", "管道疏通");
					intent.putExtra("S_FLOW", "http://admin.example/wlfu/process.html");
					intent.putExtra("S_PRICE", "http://admin.example/wlfu/info.html");
				}else{
					intent.putExtra("S_TITLE", serviceList.optJSONObject(indexOfService(fun3Text.getText().toString().trim())).optString("servicename"));
					intent.putExtra("S_FLOW", serviceList.optJSONObject(indexOfService(fun3Text.getText().toString().trim())).optString("htmlurl"));
					intent.putExtra("S_PRICE", serviceList.optJSONObject(indexOfService(fun3Text.getText().toString().trim())).optString("priceurl"));
				}
				startActivity(intent);
			} else {
				showToast("服务即将上线,敬请期待.");
			}
			
			break;
		}
			
		case R.id.rlBmfwFun5:
			// A signed-in user is one whose userId is neither null nor empty. Anyone else is sent
			// to LoginActivity instead.
			if(DApplication.userId != null && !DApplication.userId.equals("")){
				intent.setClass(this, DDActivity.class);
			}else{
				intent.setClass(this, LoginActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.rlBmfwFun6:
			if(DApplication.userId != null && !DApplication.userId.equals("")){
				intent.setClass(this, DZMActivity.class);
			}else{
				intent.setClass(this, LoginActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.rlBmfwFun4:
			// The call button's label is rebuilt on each tap as the call text followed by the
			// number in parentheses. The shared dialog is shown after that.
			callButton.setText(getResources().getString(R.string.label_call) + "(" + "02700000000" + ")");
			showCallDialog();
			break;				
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadServiceList();
		setContentView(R.layout.yl_service);
		
		//--Header
		TextView titleView = (TextView)findViewById(R.id.tvTitle);
		titleView.setText(getResources().getString(R.string.menu1));
		findViewById(R.id.imgBtnReturn).setOnClickListener(this);
		
		//--Body
		fun1Layout = (RelativeLayout)findViewById(R.id.rlBmfwFun1);
		fun1Layout.setOnClickListener(this);
		fun2Layout = (RelativeLayout)findViewById(R.id.rlBmfwFun2);
		fun2Layout.setOnClickListener(this);
		fun3Layout = (RelativeLayout)findViewById(R.id.rlBmfwFun3);
		fun3Layout.setOnClickListener(this);
		findViewById(R.id.rlBmfwFun4).setOnClickListener(this);
		findViewById(R.id.rlBmfwFun5).setOnClickListener(this);
		findViewById(R.id.rlBmfwFun6).setOnClickListener(this);
		
		// These three labels are the keys matched against servicename. Their trimmed text decides
		// which list entry each category tile opens.
		fun1Text = (TextView)findViewById(R.id.textView2);
		fun2Text = (TextView)findViewById(R.id.textView5);
		fun3Text = (TextView)findViewById(R.id.textView8);
		
		// The call dialog's view and Dialog are built once here and reused by showCallDialog. The
		// call and cancel buttons inside it share this activity's onClick.
		callDialogView = getLayoutInflater().inflate(R.layout.call_choose_dialog, null);
		callDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		callButton = (Button)callDialogView.findViewById(R.id.btnCCCall);
		callButton.setOnClickListener(this);
		callDialogView.findViewById(R.id.btnCCCancel).setOnClickListener(this);
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		// The loading dialog is shown at the end of setup and cannot be closed by touching outside
		// it.
		loadingDialog.show();
	}
	
}
