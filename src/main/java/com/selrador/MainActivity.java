/*
 * The app's main screen: a TabHost with four activity tabs, switched by four separate tab views,
 * plus an exit dialog and a receiver for an in-app broadcast action. onCreate adds this activity
 * to ActivityStack, builds the tabs and the dialog, then registers the receiver. onDestroy
 * unregisters the receiver, dismisses the dialog and removes the activity from the stack. Back,
 * whether it comes as a key or through onBackPressed, shows the exit dialog instead of closing,
 * and exitApp finishes every activity the stack holds.
 */
package com.selrador;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.fenvevio.base.util.ActivityStack;
import com.selrador.health.SetActivity;
import com.selrador.info.InfoActivity;
import com.selrador.self.MineActivity;

/**
 * 主界面：底部四个标签
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

	/**
	 * 应用内广播
	 */
	public static final String ACTION_MAIN = "com.selrador.MAIN";

	TabHost tabHost = null;

	// 遮罩层
	View overlayView = null;

	// 当前选中的标签
	View selectedTab = null;

	// 退出确认框
	AlertDialog exitDialog = null;

	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	private MainReceiver receiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yl_main);
		ActivityStack.add(this);

		// 四个标签依次为：为老服务、资讯、个人中心、设置
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("为老服务")
				.setContent(new Intent(this, EnActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("资讯")
				.setContent(new Intent(this, InfoActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("个人中心")
				.setContent(new Intent(this, MineActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("设置")
				.setContent(new Intent(this, SetActivity.class)));
		// Tab 0 matches main_tab_1, which is marked selected below.
		tabHost.setCurrentTab(0);

		overlayView = findViewById(R.id.main_overlay);

		// One listener instance serves all four tab views.
		TabClickListener tabListener = new TabClickListener(this);
		findViewById(R.id.main_tab_1).setOnClickListener(tabListener);
		findViewById(R.id.main_tab_2).setOnClickListener(tabListener);
		findViewById(R.id.main_tab_3).setOnClickListener(tabListener);
		findViewById(R.id.main_tab_4).setOnClickListener(tabListener);

		// 默认选中第一个标签
		selectedTab = findViewById(R.id.main_tab_1);
		selectedTab.setSelected(true);

		exitDialog = new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage("您确定要退出应用？")
				.setPositiveButton("确定", new ExitConfirmListener(this))
				.setNegativeButton("取消", new DismissDialogListener(this))
				.create();

		receiver = new MainReceiver(this);
		IntentFilter filter = new IntentFilter(ACTION_MAIN);
		// From API 33 a receiver for a non-system broadcast must declare whether it is exported;
		// NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * 返回键传到主界面时弹出退出确认框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			// Returning true consumes the key, so the default handling does not close the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	private void showExitDialog() {
		// The isShowing check avoids showing the dialog again when back is pressed while it is
		// already up.
		if (exitDialog != null && !exitDialog.isShowing()) {
			exitDialog.show();
		}
	}

	/**
	 * 关闭所有打开的界面
	 */
	public void exitApp() {
		ActivityStack.finishAll();
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			// Pairs with the registration in onCreate; without it the receiver would outlive the
			// activity.
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (exitDialog != null && exitDialog.isShowing()) {
			// Dismissing here keeps an open dialog from leaking its window when the activity is
			// destroyed.
			exitDialog.dismiss();
		}
		ActivityStack.remove(this);
		super.onDestroy();
	}
}
