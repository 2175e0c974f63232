/*
 * Handles the reply to an address delete. On success it rebuilds the activity's address list
 * without the entry whose id equals selectedId and redraws it, and every other outcome shows a
 * toast.
 */
package com.selrador.serv;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 删除地址
 */
class DZMDeleteHandler extends ResultHandler{
	
	final DZMActivity activity;

	DZMDeleteHandler(DZMActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * The dialog is dismissed on every outcome, and the activity stays open.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			JSONObject resp = (JSONObject)msg.obj;
			if(msg.what==4){
				activity.showToast("未找到服务器,请稍后再试...");
				if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}
			}else if(msg.what==0){
				JSONObject pdata  = resp.optJSONObject("pdata");
				// A new array is filled in place of removing entries from the old one. With ids 1,
				// 2 and 3 and selectedId 2, the result holds 1 and 3.
				JSONArray newArr = new JSONArray();
				if(pdata.optString("sts").equals("0")){
					for(int i=0;i<activity.addresses.length();i++){
						// Every entry with a matching id is dropped, so duplicates all go. An
						// element that is not an object throws here and ends in the catch block.
						if(!activity.addresses.getJSONObject(i).optString("id").equals(activity.selectedId)){
							newArr.put(activity.addresses.getJSONObject(i));
						}
					}
					activity.addresses = newArr;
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
			activity.showToast("数据初始化失败,可能是信号不稳定,请稍后在尝试.");
			if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
			}
		}
	}
	
}
