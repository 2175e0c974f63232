/*
 * Handles the reply to saving an address on DZAddActivity. On success it builds an AddressInfo
 * from the four input fields, returns it to the caller and finishes the activity. Failures only
 * show a toast and leave the form open.
 */
package com.selrador.serv;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;
import com.selrador.adapter.AddressInfo;

import org.json.JSONObject;

/**
 * 保存地址响应
 */
class DZAddResponseHandler extends ResultHandler{
	
	final DZAddActivity activity;

	DZAddResponseHandler(DZAddActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			JSONObject resp = (JSONObject)msg.obj;
			if(msg.what==4){
				activity.showToast("未找到服务器,请稍后再试...");
			}else if(msg.what==0){
				JSONObject pdata  = resp.optJSONObject("pdata");
				if(pdata.optString("sts").equals("0")){
					// The returned address is built from what the user typed, trimmed, and not
					// from the server reply.
					AddressInfo address = new AddressInfo();
					address.setAddress(activity.addressInput.getText().toString().trim());
					address.setMobile(activity.mobileInput.getText().toString().trim());
					address.setName(activity.nameInput.getText().toString().trim());
					address.setDistrict(activity.districtInput.getText().toString().trim());
					activity.showToast("添加地址成功！");
					Intent it = new Intent();
					it.putExtra("BMFW_ADDRESS", address);
					// The caller gets result code 100 with the address under the BMFW_ADDRESS
					// extra.
					activity.setResult(100, it);
					activity.finish();
				}else{
					activity.showToast(pdata.optString("rmk"));
				}
			}else{
				activity.showToast("服务器响应异常.");
			}
		} catch (Exception e) {
			// Exceptions such as a missing pdata end here with a save-failed toast, and the form
			// stays open.
			e.printStackTrace();
			activity.showToast("服务地址明细保存失败,可能是信号不稳定,请稍后在尝试.");
		}
	}
	
}
