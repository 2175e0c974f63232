/*
 * Builds a menu screen whose six tiles open other activities, show a coming-soon message or raise
 * a call dialog. onCreate must run first, because it inflates the dialog view and creates the
 * Dialog that onClick and showCallDialog use. This activity is the click listener for every tile
 * and for both dialog buttons, and it tells them apart by view id. Pressing back twice within two
 * seconds exits the app.
 */
package com.selrador;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvevio.base.BaseActivity;
import com.selrador.dzt.DztActivity;
import com.selrador.mfx.MfxActivity;
import com.selrador.serv.BmfwActivity;
import com.selrador.health.JkzxActivity;

/**
 * 为老服务
 */
@SuppressLint("InflateParams")
public class EnActivity extends BaseActivity implements View.OnClickListener {
		
	// 呼叫弹出框
	private Button callButton = null;
	/**
	 * Inflated once in onCreate and attached to the dialog again each time showCallDialog runs.
	 */
	private View callDialogView = null;
	private Dialog callDialog = null;
	
	/**
	 * ACTION_CALL dials straight away without opening the dialer, and needs the CALL_PHONE
	 * permission. Without it, the dialer opens with the number instead.
	 */
	void callPhone(){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:01012345678"));
		try {
			startActivity(intent);
		} catch (SecurityException e) {
			startActivity(intent.setAction(Intent.ACTION_DIAL));
		}
	}
	
	/**
	 * 显示拨号的选择框
	 */
	@SuppressLint("InflateParams")
	void showCallDialog(){
		// The content view is set again before every show. Full width and wrap-content height,
		// with y set to the display height, push the window down to the bottom of the screen.
		callDialog.setContentView(callDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
		Window window = callDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;  
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
	    wl.width = WindowManager.LayoutParams.MATCH_PARENT;  
	    wl.height = WindowManager.LayoutParams.WRAP_CONTENT;  
	    callDialog.onWindowAttributesChanged(wl);
	    callDialog.setCanceledOnTouchOutside(true);
	    callDialog.show();  
	}
	
	
	public void onClick(View v) {

		switch(v.getId()){
			case R.id.rlFun1:
				Intent intent1 = new Intent();
				intent1.setClass(EnActivity.this, BmfwActivity.class);
				startActivity(intent1);
				break;
			case R.id.rlFun2:
				Intent intent2 = new Intent();
				intent2.setClass(EnActivity.this, MfxActivity.class);
				startActivity(intent2);
				break;
			case R.id.rlFun3:
				Intent intent3 = new Intent();
				intent3.setClass(EnActivity.this, DztActivity.class);
				startActivity(intent3);
				break;
			case R.id.rlFun4:
				showMessage("即将上线,敬请期待.");
				break;
			case R.id.rlFun5:
				Intent intent5 = new Intent();
				intent5.setClass(EnActivity.this, JkzxActivity.class);
				startActivity(intent5);
				break;
			case R.id.rlFun6:
				// The call button's text is rebuilt on every open as the call label followed by
				// the number in parentheses.
				callButton.setText(getResources().getString(R.string.label_call) + "(" + "01012345678" + ")");
				showCallDialog();	
				break;
			case R.id.btnCCCall:
				callPhone();
				// 拨号后继续关闭选择框
			case R.id.btnCCCancel:
				// Dismisses only while the dialog is showing, so a second close request has no
				// effect.
				if(callDialog.isShowing()){
					callDialog.dismiss();
				}
				
				break;
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_en);
		
		((TextView)findViewById(R.id.tvTitle)).setText("为老服务");
		
		findViewById(R.id.rlFun1).setOnClickListener(this);
		findViewById(R.id.rlFun2).setOnClickListener(this);
		findViewById(R.id.rlFun3).setOnClickListener(this);
		findViewById(R.id.rlFun4).setOnClickListener(this);
		findViewById(R.id.rlFun5).setOnClickListener(this);
		findViewById(R.id.rlFun6).setOnClickListener(this);
		
		// 拨号选择框
		callDialogView = getLayoutInflater().inflate(R.layout.call_choose_dialog, null);
		callDialog = new Dialog(EnActivity.this, R.style.transparentFrameWindowStyle);
		callButton = (Button) callDialogView.findViewById(R.id.btnCCCall);
		callButton.setOnClickListener(this);
		callDialogView.findViewById(R.id.btnCCCancel).setOnClickListener(this);
		
	}
	
	/**
	 * Time of the first back press in the current two-second window; 0 means no press is pending.
	 */
	private long lastBackPressTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			// For example, presses at 1000 ms and 2500 ms are 1500 apart, which is not over 2000,
			// so the app exits; a gap of 2500 shows the toast again and restarts the window.
			if(System.currentTimeMillis() - lastBackPressTime > 2000){
				Toast.makeText(EnActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else{
				exitApp();
			}
			// Consuming every back press stops the default behaviour of finishing the activity.
			return true;
		} else {
			// Any other key clears the pending press, so the next back press starts over with the
			// toast.
			lastBackPressTime = 0;
			return super.onKeyDown(keyCode, event);
		}
	}
}
