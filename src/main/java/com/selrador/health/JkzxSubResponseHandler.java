/*
 * Fills one page of the JkzxSubActivity list from a JSON reply. When pdata.sts is "0" it copies
 * totalpage and currentpage into the activity, passes pdata.biz to showItems, and dismisses the
 * loading dialog. Other replies show a message, and the error, unknown-code and exception paths
 * also finish the screen when the dialog was showing.
 */
package com.selrador.health;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理响应结果
 */
class JkzxSubResponseHandler extends ResultHandler {

	/**
	 * Screen whose page counters and progressDialog this handler updates.
	 */
	final JkzxSubActivity activity;
	
	/**
	 * 初始化
	 * @param activity
	 * @param context
	 */
	JkzxSubResponseHandler(JkzxSubActivity activity,Activity context){
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		JSONObject datas  = null;
		try{
			 datas = (JSONObject)msg.obj;
			// Code 4 shows a server-not-found message and dismisses the dialog but leaves the
			// screen open, unlike the other failure branches.
			if(msg.what==4){
				activity.showMessage("未找到服务器,请稍后再试...");
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				
			}else if(msg.what==0){
				// A missing pdata yields null here, and the next line's NullPointerException is
				// handled by the catch block.
				datas = datas.optJSONObject("pdata");
				if(datas.optString("sts").equals("0")){ //拿到数据
					JSONArray tmpItems = datas.optJSONArray("biz");
					// optInt returns 0 when totalpage or currentpage is missing or not numeric;
					// both fields are set before showItems is called, so they already hold this
					// reply's values during that call.
					activity.totalPage = datas.optInt("totalpage");
					activity.currentPage = datas.optInt("currentpage");
					activity.showItems(tmpItems);
					
					if (activity.progressDialog != null && activity.progressDialog.isShowing()){
						activity.progressDialog.dismiss();
					}
				}else{
					activity.showMessage(datas.optString("rmk"));
					//关闭掉当前界面
					if (activity.progressDialog != null && activity.progressDialog.isShowing()){
						activity.progressDialog.dismiss();
						activity.finish();
					}
				}
				
			}else{
				activity.showMessage("服务器响应异常.");
				if (activity.progressDialog != null && activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
					activity.finish();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			activity.showMessage("数据初始化失败,可能是信号不稳定,请稍后在尝试.");
			if (activity.progressDialog != null && activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
				activity.finish();
			}
		}
		
	}
	
	
	
	
}
