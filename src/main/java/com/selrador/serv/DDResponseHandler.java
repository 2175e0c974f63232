/*
 * Applies a paged order-list reply to DDActivity. On success it writes the totalpage and
 * currentpage values into the activity's fields, stores or appends pdata.biz in activity.orders,
 * and calls refreshAdapter to redraw. Any exception thrown while the reply is read is caught and
 * handled like a failed reply.
 */
package com.selrador.serv;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求返回
 */
class DDResponseHandler extends ResultHandler{
	
	final DDActivity activity;

	DDResponseHandler(DDActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * what 4 shows a toast and closes the dialog. what 0 with sts "0" stores page 1, appends a
	 * later page and redraws the list. Every other outcome finishes the activity, but only when
	 * the dialog was still showing.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			// A payload of another type throws here, and the catch block below handles it.
			JSONObject resp = (JSONObject)msg.obj;
			if(msg.what==4){
				activity.showToast("未找到服务器,请稍后再试...");
				if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}
			}else if(msg.what==0){
				JSONObject pdata  = resp.optJSONObject("pdata");
				if(pdata.optString("sts").equals("0")){
					// optInt gives 0 when a key is missing, so a reply without paging data sets
					// both fields to 0.
					activity.totalPages = pdata.optInt("totalpage");
					activity.currentPage= pdata.optInt("currentpage");
					JSONArray biz = pdata.optJSONArray("biz");
					if(activity.currentPage==1){
						// The biz array itself becomes the order list, so page 1 with 10 entries
						// replaces all earlier orders with those 10.
						activity.orders = biz;
					}else{
						// On a later page each entry is appended, so 10 orders plus a second page
						// of 10 gives 20. A missing biz throws here and ends in the catch block.
						for(int i=0; i<biz.length();i++){
							activity.orders.put(biz.optJSONObject(i));
						}
					}
					activity.refreshAdapter();
					if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
						activity.progressDialog.dismiss();
					}
				}else{
					activity.showToast(pdata.optString("rmk"));
					if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
						activity.progressDialog.dismiss();
						activity.finish();
					}
				}
			}else{
				activity.showToast("服务器响应异常.");
				if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
					activity.finish();
				}
			}
		} catch (Exception e) {
			// A missing pdata, for example, lands here and gets the generic failure message.
			e.printStackTrace();
			activity.showToast("数据初始化失败,可能是信号不稳定,请稍后在尝试.");
			if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
				activity.finish();
			}
		}
	}
	
}
