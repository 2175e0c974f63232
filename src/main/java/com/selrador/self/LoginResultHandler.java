/*
 * Processes the login reply for LoginActivity. On a pdata.sts of "0" it saves the returned biz
 * user, with the typed password added, through UserDao, publishes it as DApplication.userInfo and
 * userId, then returns result code 20 to the caller and closes; other outcomes only show messages.
 */
package com.selrador.self;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.fenvevio.base.DApplication;
import com.fenvevio.base.update.ResultHandler;
import com.fenvevio.userdb.UserDao;

import org.json.JSONObject;

class LoginResultHandler extends ResultHandler {

	final LoginActivity activity;
	LoginResultHandler(LoginActivity activity,Activity context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			JSONObject jsObj = (JSONObject) msg.obj;
			System.out.println("Debug-Info : ------------- "+LoginActivity.tag+".$jsObj = "+jsObj.toString());
			// @ 显示异常信息
			if (msg.what == 4) {
				this.activity.showMessage("未找到服务器,请稍后再试...");
			} else if (msg.what == 0) {
				// @ 显示服务返回的数据
				JSONObject pdata = jsObj.optJSONObject("pdata");
				if (pdata.optString("sts").equals("0")) {
					// 请求成功
					this.activity.showMessage("登陆验证成功.");
					
					UserDao dao = new UserDao(this.activity);
					
					// The activity still returns 20 and closes when biz is absent, in which case
					// DApplication.userInfo and userId keep their previous values.
					if (pdata.has("biz") && !pdata.isNull("biz")) {
						JSONObject user = pdata.optJSONObject("biz");
						user.put("password", this.activity.password);
						dao.replaceUser(user);
						DApplication.userInfo = user;
						DApplication.userId = user.optString("id");
					} else {
						this.activity.showMessage("验证通过,但返回结果异常,可能会影响后续功能操作");
					}
										
					Intent intent = new Intent();  
					//设置返回码
					activity.setResult(20, intent);
					this.activity.finish();
				} else {
					// 请求失败
					this.activity.showMessage(pdata.optString("rmk"));
				}
			} else {
				// @ 未知错误
				this.activity.showMessage("登录认证失败.");
			}	
		} catch (Exception ex) {
			// Any failure while reading the reply or saving the user, including a reply that is
			// not a JSONObject, is reported as a possible network problem.
			ex.printStackTrace();
			this.activity.showMessage("登录发生异常,可能是网络信号不好,请稍后在尝试.");
		}
	}
	
}
