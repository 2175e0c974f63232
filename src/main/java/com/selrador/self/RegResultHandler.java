/*
 * Handles the VIP registration reply for RegActivity: a pdata.sts of "0" shows a success message
 * and closes the activity, while a different sts shows the server's rmk text, and what code 4 or
 * any other non-zero code shows a fixed error.
 */
package com.selrador.self;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONObject;

class RegResultHandler extends ResultHandler {

	final RegActivity activity;
	RegResultHandler( RegActivity activity,Activity context ) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		JSONObject jsObj = (JSONObject) msg.obj;
		// @ 显示异常信息
		if (msg.what == 4) {
			this.activity.showMessage("未找到服务器,请稍后再试...");
		} else if (msg.what == 0) {
			// @ 显示服务返回的数据
			JSONObject pdata = jsObj.optJSONObject("pdata");
			if (pdata.optString("sts").equals("0")) {
				// 请求成功
				this.activity.showMessage("VIP注册成功.");
				this.activity.finish();
			} else {
				// 请求失败
				this.activity.showMessage(pdata.optString("rmk"));
			}
		} else {
			// @ 未知错误
			this.activity.showMessage("VIP注册发生异常.");
		}	
	}
}
