/*
 * Handles the reply to the forgotten-password submission in ForgetPwdActivity: a pdata.sts of "0"
 * closes the activity, any other sts shows the server's rmk text, and what code 4 or an unknown
 * code shows a fixed message.
 */
package com.selrador.self;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONObject;

class ForgetPwdSubmitHandler extends ResultHandler {

	final ForgetPwdActivity activity;
	
	ForgetPwdSubmitHandler(ForgetPwdActivity activity,Activity context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any exception while reading the reply, such as a missing pdata object, is only printed,
		// so the user sees no message.
		try {
			JSONObject jsObj = (JSONObject) msg.obj;
			// @ 显示异常信息
			if (msg.what == 4) {
				this.activity.showMessage("未找到服务器,请稍后再试...");
			} else if (msg.what == 0) {
				// @ 显示服务返回的数据
				JSONObject pdata = jsObj.optJSONObject("pdata");
				if (pdata.optString("sts").equals("0")) {
					// 请求成功
					this.activity.finish();
				} else {
					// 请求失败
					this.activity.showMessage(pdata.optString("rmk"));
				}
			} else {
				// @ 未知错误
				this.activity.showMessage("未知的错误发生");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
