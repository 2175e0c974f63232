/*
 * Base activity for the app's screens: each instance registers itself with ActivityStack in
 * onCreate and forces a title-less portrait window. It also offers shared dialog and toast
 * helpers. The options menu maps item ids 0, 1 and 2 to the developing toast, an update check
 * through UpdateManager, and confirmExit. ResultHandler calls back into showAlert, showBusyDialog
 * and onReLogin, so subclasses can override those to change how request results are shown.
 */
package com.fenvevio.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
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

	/**
	 * Set by confirmExit and read by ExitClickListener and CancelClickListener, which dismiss it
	 * through their owner reference.
	 */
	AlertDialog exitDialog;

	/**
	 * The dialog is built on this activity's context, but its texts come from the activity
	 * argument's resources. The button's listener finishes that argument activity only when
	 * finishActivity is true.
	 */
	public void showBusyDialog(Activity activity, boolean finishActivity) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setIcon(R.drawable.base_icon_warning);
		dialog.setButton("确定", new DismissFinishListener(this, dialog, finishActivity,
				activity));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(activity.getResources().getString(R.string.busy_ing));
		dialog.setTitle(activity.getResources().getString(R.string.tip_title));
		dialog.show();
	}

	/**
	 * The context argument is ignored; the toast always uses this activity.
	 */
	public void showDevelopingToast(Context context) {
		Toast.makeText(this, "开发中...", Toast.LENGTH_SHORT).show();
	}

	public void showAlert(Context context, String title, String message) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setIcon(R.drawable.base_icon_warning);
		dialog.setMessage(message);
		dialog.setTitle(title);
		dialog.show();
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 关闭所有打开的Activity
	 */
	public void exitApp() {
		ActivityStack.finishAll();
	}

	public void checkUpdate() {
		Log.i(tag, "checkUpdate...");

		new UpdateManager(this).checkUpdate();
	}

	/**
	 * 重新登录
	 */
	public void onReLogin(Context context) {

	}

	/**
	 * Inside a parent activity, the confirmation dialog is shown on the parent's context and its
	 * two buttons hand off to ExitClickListener or CancelClickListener. A top-level activity just
	 * finishes without asking.
	 */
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

	/**
	 * requestWindowFeature has to run before any content view is set, so subclasses should call
	 * super.onCreate before setContentView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (DApplication) getApplication();
		ActivityStack.add(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	protected void initViews() {
	};

	public boolean onCreateOptionsMenu(Menu menu) {
		// These item ids must match the cases in onOptionsItemSelected.
		menu.add(0, 0, 0, R.string.menu_developing);
		menu.add(0, 1, 1, R.string.menu_update);
		menu.add(0, 2, 2, R.string.menu_exit);
		return true;
	}

	protected void onDestroy() {
		super.onDestroy();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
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
		// Returns true for every item, including ids outside 0 to 2, so the selection is always
		// consumed here.
		return true;
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void onStop() {
		super.onStop();
	}
}
