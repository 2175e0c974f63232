/*
 * Handles the reply of a submit request for a DztContNewActivity, after the ResultHandler base
 * handling. On status "0" it shows the server's rmk text, dismisses the dialog, sets result code
 * 200 and finishes. Every other outcome shows a toast, dismisses the dialog if it is showing, and
 * keeps the screen open.
 */
package com.selrador.dzt;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONObject;

class DztContNewSubmitHandler extends ResultHandler {
	final DztContNewActivity activity;

	DztContNewSubmitHandler(DztContNewActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		try {
			JSONObject response = (JSONObject) msg.obj;

			// 4: server not reachable, 0: response received
			if (msg.what == 4) {
				activity.showToast("未找到服务器,请稍后再试...");
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
			} else if (msg.what == 0) {
				JSONObject pdata = response.optJSONObject("pdata");
				if (pdata.optString("sts").equals("0")) {
					activity.showToast(pdata.optString("rmk"));
					if (activity.progressDialog != null
							&& activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
					}
					
					// 200 is the resultCode that DztOrderActivity.onActivityResult reacts to by
					// reloading from page 0. setResult has to run before finish for the caller to
					// receive it.
					activity.setResult(200);
					activity.finish();
				} else {
					activity.showToast(pdata.optString("rmk"));
					if (activity.progressDialog != null
							&& activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
					}
				}
			} else {
				activity.showToast("服务器响应异常.");
				if (activity.progressDialog != null
						&& activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("服务器响应异常,请稍后在尝试.");
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
	}
}
