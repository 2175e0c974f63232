/*
 * Handles the reply to an address-list request. On success it stores pdata.biz as the activity's
 * address list and calls renderAddresses, and on failure it shows a toast with the server text or
 * a generic message.
 */
package com.selrador.serv;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONObject;

/**
 * 用户指定地点
 */
class DZMListHandler extends ResultHandler{
	
	final DZMActivity activity;

	DZMListHandler(DZMActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * On success the address list is replaced with pdata.biz and redrawn. Every outcome
	 * dismisses the dialog, and none finishes the activity.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			JSONObject resp = (JSONObject)msg.obj;
			if(msg.what==4){
				// what 4 means the server could not be reached.
				activity.showToast("未找到服务器,请稍后再试...");
				if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}
			}else if(msg.what==0){
				JSONObject pdata  = resp.optJSONObject("pdata");
				if(pdata.optString("sts").equals("0")){
					// optJSONArray returns null when biz is absent, and that null is stored as the
					// address list.
					activity.addresses = pdata.optJSONArray("biz");
					activity.renderAddresses();
					if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
						activity.progressDialog.dismiss();
					}
				}else{
					activity.showToast(pdata.optString("rmk"));
					if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
						activity.progressDialog.dismiss();
					}
				}
			}else{
				activity.showToast("服务器响应异常.");
				if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while the reply is read, such as a missing pdata, ends here.
			activity.showToast("数据初始化失败,可能是信号不稳定,请稍后在尝试.");
			if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
			}
		}
	}
}
