/*
 * Main-thread handler that turns HttpRequestTask result codes into feedback for its activity. Code
 * 0 checks the response for a "BODY/ERRORINFO" string. Codes 4 and 10 show the busy dialog on a
 * BaseActivity, or a network-error toast otherwise. Other codes are ignored.
 */
package com.fenvevio.base.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenvevio.base.BaseActivity;

import org.json.JSONObject;

public class ResultHandler extends Handler {
	public Activity activity;

	public ResultHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		JSONObject obj = (JSONObject) msg.obj;

		switch (msg.what) {
		default:
			break;

		case 0:
			if (obj != null) {
				// optString treats "BODY/ERRORINFO" as one literal key, not a path, and returns ""
				// when it is absent, so a reply without that key shows nothing.
				String str = obj.optString("BODY/ERRORINFO");

				if ((str == null) || ("".equals(str)))
					break;

				// A message containing "重新登录" goes to onReLogin instead of being shown. Other
				// messages appear in an alert on a BaseActivity, or as a toast elsewhere.
				if (str.indexOf("重新登录") < 0) {
					if ((this.activity instanceof BaseActivity))
						((BaseActivity) this.activity).showAlert(this.activity,
								"温馨提示", str);
					else
						Toast.makeText(this.activity, str, Toast.LENGTH_SHORT).show();
				} else {
					if ((this.activity instanceof BaseActivity)) {
						((BaseActivity) this.activity)
								.onReLogin(this.activity);
					} else
						Toast.makeText(this.activity, "连接超时", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 10:
			if ((this.activity instanceof BaseActivity))
				((BaseActivity) this.activity).showBusyDialog(this.activity,
						false);
			else {
				Toast.makeText(this.activity, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			if ((this.activity instanceof BaseActivity))
				((BaseActivity) this.activity).showBusyDialog(this.activity,
						false);
			else {
				Toast.makeText(this.activity, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
