/*
 * Processes the detail reply for DztReqActivity after the base ResultHandler's own handling. On
 * what 0 with pdata.sts "0", the first object of the biz array becomes activity.detail and
 * showDetail renders it. A non-zero sts shows the server's rmk and, if progressDialog is showing,
 * dismisses it and finishes the activity. What 4, any other what and exceptions only show a toast
 * and dismiss the dialog, which leaves the activity open.
 */
package com.selrador.dzt;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONObject;

class ReqDetailHandler extends ResultHandler {
    final DztReqActivity activity;

	ReqDetailHandler(DztReqActivity activity, Activity context) {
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
				if (pdata.optString("sts").equals("0")) {
					// A missing biz array throws here and lands in the catch block; an empty one
					// sets detail to null before showDetail runs.
					activity.detail = pdata.optJSONArray("biz").optJSONObject(0);
					activity.showDetail();
					if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
					}
				} else {
					activity.showToast(pdata.optString("rmk"));
					if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
						activity.finish();
					}
				}
			} else {
				activity.showToast("服务器响应异常.");
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("数据提交失败,可能是信号不稳定,请稍后在尝试.");
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
	}
}
