/*
 * Applies the reply of a request to a DztActivity, after the ResultHandler base handling. On
 * status "0" it stores the biz array in activity.sections, calls onSectionsLoaded and dismisses
 * the dialog. A non-zero status, an unknown message code or any exception shows a toast; if the
 * dialog is showing, it is dismissed and the screen finishes.
 */
package com.selrador.dzt;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONObject;

class DztActivityHandler extends ResultHandler {
	final DztActivity activity;

	DztActivityHandler(DztActivity activity,Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		try {
			// The cast runs for every message code, so a non-JSON obj throws ClassCastException
			// into the catch block, even for code 4.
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
				// A missing sts makes optString return an empty string, which goes to the error
				// branch with the server's rmk text.
				if (pdata.optString("sts").equals("0")) {
					activity.sections = pdata.optJSONArray("biz");
					activity.onSectionsLoaded();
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
			activity.showToast("数据初始化失败,可能是信号不稳定,请稍后在尝试.");
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
				activity.finish();
			}
		}
	}
}
