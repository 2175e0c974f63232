/*
 * Processes the study-type list reply for MfxActivity after the base ResultHandler has run. What 0
 * with pdata.sts "0" replaces activity.studyTypes with the biz array, calls onDataLoaded and
 * dismisses loadingDialog. What 4 shows a server-not-found toast and only dismisses the dialog. A
 * non-zero sts, another what code or an exception shows a toast, and if the dialog is still
 * showing it is dismissed and the activity is finished.
 */
package com.selrador.mfx;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONObject;

class MfxInitHandler extends ResultHandler {
	final MfxActivity activity;

	MfxInitHandler(MfxActivity activity, Activity context) {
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
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
			} else if (msg.what == 0) {
				JSONObject pdata = res.optJSONObject("pdata");
				if (pdata.optString("sts").equals("0")) {
					// The whole array is replaced, so tile lookups in MfxActivity see exactly the
					// server's list from this point on.
					activity.studyTypes = pdata.optJSONArray("biz");
					activity.onDataLoaded();
					if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
						activity.loadingDialog.dismiss();
					}
				} else {
					activity.showToast(pdata.optString("rmk"));
					if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
						activity.loadingDialog.dismiss();
						activity.finish();
					}
				}
			} else {
				activity.showToast("服务器响应异常.");
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("数据初始化失败,可能是信号不稳定,请稍后在尝试.");
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
				activity.finish();
			}
		}
	}
}
