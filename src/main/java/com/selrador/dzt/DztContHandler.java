/*
 * Applies the reply of a detail request to a DztContActivity, after the ResultHandler base
 * handling. On status "0" it takes the first object of the biz array as activity.detail, calls
 * bindDetail and dismisses the dialog. A non-zero status, an unknown message code or any exception
 * shows a toast; if the dialog is showing, it is dismissed and the screen finishes.
 */
package com.selrador.dzt;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONObject;

class DztContHandler extends ResultHandler {
	final DztContActivity activity;

	DztContHandler(DztContActivity activity, Activity context) {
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
				// An unreachable server shows a toast and closes the dialog. The screen stays
				// open.
				activity.showToast("未找到服务器,请稍后再试...");
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
			} else if (msg.what == 0) {
				JSONObject pdata = response.optJSONObject("pdata");
				if (pdata.optString("sts").equals("0")) {
					// optJSONObject(0) yields null for an empty biz array, so detail can be null
					// when bindDetail runs. A missing biz array throws into the catch block.
					activity.detail = pdata.optJSONArray("biz").optJSONObject(0);
					activity.bindDetail();
					
					if (activity.progressDialog != null
							&& activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
					}
				} else {
					activity.showToast(pdata.optString("rmk"));
					if (activity.progressDialog != null
							&& activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
						activity.finish();
					}
				}
			} else {
				activity.showToast("服务器响应异常.");
				if (activity.progressDialog != null
						&& activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("服务器响应异常,请稍后在尝试.");
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
				activity.finish();
			}
		}
	}
}
