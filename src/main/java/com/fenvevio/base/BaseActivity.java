package com.fenvevio.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.fenvevio.base.update.UpdateManager;
import com.fenvevio.base.util.ActivityStack;
import com.selrador.R;

@SuppressLint("SetJavaScriptEnabled")
public class BaseActivity extends Activity {
	final static String tag = BaseActivity.class.getSimpleName();

	protected String pageTitle = "";

	protected DApplication app = null;

	private long lastBackPress = 0L;

	AlertDialog exitDialog;

	public void showBusyDialog(Activity paramActivity, boolean finishActivity) {
		AlertDialog localAlertDialog = new AlertDialog.Builder(this).create();
		localAlertDialog.setIcon(R.drawable.base_icon_warning);
		localAlertDialog.setButton("确定", new DismissFinishListener(this, localAlertDialog, finishActivity,
				paramActivity));
		localAlertDialog.setCanceledOnTouchOutside(false);
		localAlertDialog.setMessage(paramActivity.getResources().getString(R.string.busy_ing));
		localAlertDialog.setTitle(paramActivity.getResources().getString(R.string.tip_title));
		localAlertDialog.show();
	}

	public void showDevelopingToast(Context context) {
		Toast.makeText(this, "开发中...", 0).show();
	}

	public void showAlert(Context context, String title, String message) {
		AlertDialog localAlertDialog = new AlertDialog.Builder(context).create();
		localAlertDialog.setCanceledOnTouchOutside(false);
		localAlertDialog.setIcon(R.drawable.base_icon_warning);
		localAlertDialog.setMessage(message);
		localAlertDialog.setTitle(title);
		localAlertDialog.show();
	}

	public void showToast(String message) {
		Toast.makeText(this, message, 0).show();
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, 0).show();
	}

	/**
	 * 关闭所有打开的Activity
	 */
	public void exitApp() {
		ActivityStack.finishAll();
	}

	public void checkUpdate() {
		Log.i(tag, "checkUpdate...");

		UpdateManager localUpdateManager = new UpdateManager(this);
		localUpdateManager.checkUpdate();
	}

	/**
	 * 重新登录
	 */
	public void onReLogin(Context context) {

	}

	public void confirmExit() {
		if (getParent() != null) {
			this.exitDialog = new AlertDialog.Builder(getParent()).create();
			this.exitDialog.setIcon(R.drawable.base_icon_warning);
			this.exitDialog.setButton("确 定", new ExitClickListener(this));
			this.exitDialog.setButton2("取 消", new CancelClickListener(this));
			this.exitDialog.setCanceledOnTouchOutside(false);
			this.exitDialog.setMessage("您确定要退出应用？");
			this.exitDialog.setTitle("温馨提示");
			this.exitDialog.show();
		}else{
			finish();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		app = (DApplication) getApplication();
		ActivityStack.add(this);
		requestWindowFeature(1);
		setRequestedOrientation(1);

	}

	protected void initViews() {
	};

	public boolean onCreateOptionsMenu(Menu paramMenu) {
		Activity localActivity = getParent();
		paramMenu.add(0, 0, 0, R.string.menu_developing);
		paramMenu.add(0, 1, 1, R.string.menu_update);
		paramMenu.add(0, 2, 2, R.string.menu_exit);
		return true;
	}

	protected void onDestroy() {
		super.onDestroy();

	}

	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean result = super.onKeyDown(paramInt, paramKeyEvent);

		return result;
	}

	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		switch (paramMenuItem.getItemId()) {
		case 0:
			showDevelopingToast(this);
			break;
		case 1:
			checkUpdate();
			break;
		case 2:
			confirmExit();
			break;
		}
		return true;
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onSaveInstanceState(Bundle paramBundle) {
		super.onSaveInstanceState(paramBundle);
	}

	protected void onStop() {
		super.onStop();
	}
}
