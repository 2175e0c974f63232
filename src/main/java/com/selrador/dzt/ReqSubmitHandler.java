/*
 * Processes the submit reply for DztReqActivity. On what 0 it shows pdata.rmk without checking
 * sts, then dismisses progressDialog and finishes the activity if the dialog is still showing.
 * Unknown what codes and exceptions do the same with a fixed message, while what 4 only shows a
 * toast and dismisses the dialog.
 */
package com.selrador.dzt;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONObject;

class ReqSubmitHandler extends ResultHandler {
    final DztReqActivity activity;

	ReqSubmitHandler(DztReqActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			JSONObject res = (JSONObject) msg.obj;
			if (msg.what == 4) {
				activity.showToast("未找到服务器,请稍后再试...");
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
			} else if (msg.what == 0) {
				JSONObject pdata = res.optJSONObject("pdata");
				// Success and failure replies are treated alike here: the server's rmk text is the
				// only feedback the user gets.
				activity.showToast(pdata.optString("rmk"));
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
					activity.finish();
				}
			} else {
				activity.showToast("服务器响应异常.");
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("服务器异常,请稍后在尝试.");
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
				activity.finish();
			}
		}
	}

}
