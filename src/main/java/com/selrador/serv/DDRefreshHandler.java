/*
 * Handles the reply to a DDActivity request. On success it sets the activity's currentPage to 0
 * and calls loadOrders to reload the list, and on every other outcome it shows a toast. Each
 * branch dismisses the dialog if it is still showing.
 */
package com.selrador.serv;

import android.app.Activity;
import android.os.Message;

import com.selrador.R;
import com.fenvevio.base.update.ResultHandler;

import org.json.JSONObject;

/**
 * 刷新数据
 */
class DDRefreshHandler extends ResultHandler{
	
	final DDActivity activity;

	DDRefreshHandler(DDActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A null message or payload counts as no response, and the method returns before the
		// payload is cast.
		if(msg==null || msg.obj==null){
			activity.showToast(activity.getResources().getString(R.string.request_no_response));
			if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
			}
			return;
		}
		JSONObject resp = (JSONObject)msg.obj;
		// what 4 shows the server-not-found message.
		if(msg.what==4){
			activity.showToast(activity.getResources().getString(R.string.request_not_found_server));
			if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
			}
		}else if(msg.what==0){
			JSONObject pdata  = resp.optJSONObject("pdata");
			// sts "0" means success, and any other value shows the server's rmk text.
			if(pdata.optString("sts").equals("0")){
				// currentPage is reset before loadOrders, so the reload starts again from the
				// first page.
				activity.currentPage= 0;
				activity.loadOrders();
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
			// Any what code other than 0 or 4 is reported as a data structure error.
			activity.showToast(activity.getResources().getString(R.string.request_data_structure_error));
			if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
			}
		}
	}
	
}
