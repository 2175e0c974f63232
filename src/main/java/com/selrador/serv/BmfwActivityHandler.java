/*
 * Handles the reply to the main-menu request of BmfwActivity. After the base ResultHandler has
 * seen the message, it reads msg.what and the JSON in msg.obj, then fills up to three menu slots
 * with each service's name and stores the service id as the tag of that slot's layout. Every
 * branch dismisses the activity's loading dialog. A failed status, an unexpected what code or any
 * exception also finishes the activity.
 */
package com.selrador.serv;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONObject;

/**
 * 
 * 便民服务主菜单初始化处理
 * 
 **/
class BmfwActivityHandler extends ResultHandler {

	final BmfwActivity activity;

	BmfwActivityHandler(BmfwActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		try {

			JSONObject root = (JSONObject) msg.obj;

			// A what of 4 only shows a toast and closes the dialog, so the screen stays open,
			// unlike the other failures below.
			if (msg.what == 4) {

				activity.showToast("未找到服务器,请稍后再试...");
				activity.loadingDialog.dismiss();

			} else if (msg.what == 0) {
				JSONObject data = root.optJSONObject("pdata");

				// Status "0" inside pdata means success; any other status shows the server's rmk
				// text. A missing pdata leaves data null, and the resulting exception lands in the
				// catch below.
				if (data.optString("sts").equals("0")) {

					activity.serviceList = data.optJSONArray("biz");

					// Only indexes 0 to 2 have a slot. With five entries, entries 3 and 4 fall to
					// default and are ignored; with one entry, only fun1 is filled and the other
					// two keep their layout text.
					for (int i = 0; i < activity.serviceList.length(); i++) {

						switch (i) {
						case 0:

							activity.fun1Text
									.setText(activity.serviceList
											.optJSONObject(0).optString(
													"servicename"));

							// The layout's tag carries this slot's service id.
							activity.fun1Layout.setTag(activity.serviceList
									.optJSONObject(0).optString("id"));
							break;
						case 1:

							activity.fun2Text
									.setText(activity.serviceList
											.optJSONObject(1).optString(
													"servicename"));

							activity.fun2Layout.setTag(activity.serviceList
									.optJSONObject(1).optString("id"));
							break;
						case 2:
							activity.fun3Text
									.setText(activity.serviceList
											.optJSONObject(2).optString(
													"servicename"));

							activity.fun3Layout.setTag(activity.serviceList
									.optJSONObject(2).optString("id"));
							break;
						default:
							break;
						}
					}

					activity.loadingDialog.dismiss();
				} else {

					activity.showToast(data.optString("rmk"));

					activity.loadingDialog.dismiss();
					activity.finish();
				}

			} else {
				activity.showToast("服务器响应异常.");

				activity.loadingDialog.dismiss();
				activity.finish();
			}
		} catch (Exception ex) {

			ex.printStackTrace();
			activity.showToast("便民服务初始化发生异常,可能是信号不稳定,请稍后在尝试.");

			activity.loadingDialog.dismiss();
			activity.finish();
		}
	}
}
