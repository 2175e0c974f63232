/*
 * Processes the paged list reply for DztSubActivity once the base ResultHandler has seen the
 * message. What 4 reports that no server was found and only dismisses progressDialog. What 0 with
 * pdata.sts "0" stores totalpage and currentpage on the activity, then passes the biz array to
 * showOrders. A non-zero sts, an unknown what code or a parsing exception shows a toast, and if
 * the dialog is still showing it is dismissed and the activity is finished.
 */
package com.selrador.dzt;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONArray;
import org.json.JSONObject;

class SubListHandler extends ResultHandler {
    final DztSubActivity activity;

	SubListHandler(DztSubActivity activity, Activity context) {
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
				// If pdata is absent this line throws, so the reply is handled by the catch block
				// with the initialisation-failed message.
				JSONObject pdata = res.optJSONObject("pdata");
				if (pdata.optString("sts").equals("0")) {
					JSONArray orders = pdata.optJSONArray("biz");
					// The counters are set first so showOrders already sees this page's totals.
					activity.totalPage = pdata.optInt("totalpage");
					activity.currentPage = pdata.optInt("currentpage");
					activity.showOrders(orders);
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
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("数据初始化失败,可能是信号不稳定,请稍后在尝试.");
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
				activity.finish();
			}
		}
	}
}
