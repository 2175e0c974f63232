/*
 * Processes the reply to an order-list request for DztOrderActivity after the base ResultHandler
 * has handled the message. msg.what 4 means no server was reached, 0 means a reply whose pdata.sts
 * decides success, and any other value is treated as a bad response. On success the paging
 * counters are stored and the biz array goes to showOrders. Each failure path shows a toast, and
 * if progressDialog is still showing it is dismissed and, except for what 4, the activity is
 * finished.
 */
package com.selrador.dzt;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderQueryHandler extends ResultHandler {
    final DztOrderActivity activity;

	OrderQueryHandler(DztOrderActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			// The cast happens before what is tested, so an obj that is not a JSONObject sends
			// even a what 4 message into the catch block.
			JSONObject res = (JSONObject) msg.obj;
			if (msg.what == 4) {
				activity.showToast("未找到服务器,请稍后再试...");
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
			} else if (msg.what == 0) {
				JSONObject pdata = res.optJSONObject("pdata");
				if (pdata.optString("sts").equals("0")) {
					JSONArray orders = pdata.optJSONArray("biz");
					// Both counters are written before showOrders is called, so they already hold
					// this reply's values during that call.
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
			activity.showToast("服务器响应异常,请稍后在尝试.");
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
				activity.finish();
			}
		}
	}
}
