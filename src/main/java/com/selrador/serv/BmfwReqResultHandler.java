/*
 * Handles the server reply to a service booking from BmfwReqActivity. Only what 0 with pdata
 * status "0" shows the booking-registered toast and finishes the activity. Every other outcome
 * (server not found, the server's rmk text, a bad response or an exception) shows a toast and
 * leaves the screen open.
 */
package com.selrador.serv;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONObject;

/**
 * 
 * 具体办理业务
 * 
 **/
class BmfwReqResultHandler extends ResultHandler {

	final BmfwReqActivity activity;

	BmfwReqResultHandler(BmfwReqActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		try {

			JSONObject root = (JSONObject) msg.obj;

			// No branch here touches a loading dialog, unlike the list handlers.
			if (msg.what == 4) {

				activity.showToast("未找到服务器,请稍后再试...");

			} else if (msg.what == 0) {
				JSONObject data = root.optJSONObject("pdata");

				if (data.optString("sts").equals("0")) {

					activity.showToast("已经登记预约,请留意稍后客服回访！");
					activity.finish();

				} else {
					activity.showToast(data.optString("rmk"));
				}

			} else {
				activity.showToast("服务器响应异常.");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			activity.showToast("请求发生异常,请稍后在尝试.");
		}
	}
}
