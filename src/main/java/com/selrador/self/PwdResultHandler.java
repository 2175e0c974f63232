/*
 * Handles the change-password reply for UPwdActivity. On success it copies the change into the
 * local user store through UserDao.updatePassword and closes; on failure it shows the server's rmk
 * text or a fixed message.
 */
package com.selrador.self;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;

import com.fenvevio.base.DApplication;
import com.fenvevio.base.update.ResultHandler;
import com.fenvevio.userdb.UserDao;
import com.selrador.R;

import org.json.JSONObject;

class PwdResultHandler extends ResultHandler {

	final UPwdActivity activity;
	PwdResultHandler(UPwdActivity activity,Activity context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		JSONObject jsObj = (JSONObject) msg.obj;
		Log.i(UPwdActivity.logTag, "Debug-Info: jsObj.toString() = "+jsObj.toString()+",result is exist >>"+jsObj.has("pdata"));
		// @ 显示异常信息
		if (msg.what == 4) {
			this.activity.showMessage("未找到服务器,请稍后再试...");
		} else if (msg.what == 0) {
			// @ 显示服务返回的数据
			JSONObject pdata = jsObj.optJSONObject("pdata");
			if (pdata.optString("sts").equals("0")) {
				// 请求成功
				this.activity.showMessage("密码修改成功.");
				
				UserDao dao = new UserDao(this.activity);
				// Passes DApplication.userId, then the new password from editText3, then the
				// current password from editText2, read from the still-open form before finish is
				// called.
				dao.updatePassword(DApplication.userId,((EditText)activity.findViewById(R.id.editText3)).getText().toString().trim(), ((EditText)activity.findViewById(R.id.editText2)).getText().toString().trim());
				this.activity.finish();
			} else {
				// 请求失败
				this.activity.showMessage(pdata.optString("rmk"));
			}
		} else {
			// @ 未知错误
			this.activity.showMessage("密码修改发生异常.");
		}	
	}
	
}
