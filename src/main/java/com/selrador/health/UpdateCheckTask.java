/*
 * Checks for a newer app version off the main thread: doInBackground asks UpdateManager and
 * returns "1" or "0". onPostExecute then dismisses SetActivity's loading dialog and either shows a
 * confirm dialog with the update description or a message that the app is current.
 */
package com.selrador.health;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.fenvevio.base.update.UpdateManager;
import com.selrador.R;

class UpdateCheckTask extends AsyncTask {

	final SetActivity activity;
	private final UpdateManager updater;

	UpdateCheckTask(SetActivity activity, UpdateManager updater) {
		this.activity = activity;
		this.updater = updater;
	}

	@Override
	protected Object doInBackground(Object... params) {
		String result = "0";
		if (updater.isUpdateAvailable()) {
			result = "1";
		}
		try {
			// The 500 ms sleep keeps the loading dialog up at least that long even when the check
			// returns at once; an interrupt is ignored and the result still returns.
			Thread.sleep(500);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		if ("1".equals(result)) { // 存在有新版本
			String tips = updater.getUpdateInfo().get("desc") + "\n\n是否立即更新?";
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.base_icon_warning);
			builder.setTitle("检测到新版本");
			builder.setMessage(tips);
			// The dialog cannot be closed with back, so the user must choose one of the two
			// buttons.
			builder.setCancelable(false);
			builder.setPositiveButton("更新", new UpdateConfirmListener(this,updater));
			builder.setNegativeButton("稍后更新", new UpdateCancelListener(this));
			builder.create().show();
		} else {
			activity.showMessage("当前已是新版本");
		}
	}
}
