/*
 * Turns a JSON reply posted to this handler into updates on the topic list screen. A reply whose
 * pdata.sts is "0" stores pdata.biz in activity.types and calls showTypes; any other reply shows a
 * message instead. The handler reads and writes fields of the JkzxActivity it was built with, and
 * every branch dismisses activity.progressDialog if it is showing.
 */
package com.selrador.health;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONObject;

/**
 * 处理响应结果
 */
class JkzxActivityResponseHandler extends ResultHandler {

	/**
	 * Screen whose types and progressDialog fields this handler reads and writes.
	 */
	final JkzxActivity activity;
	
	/**
	 * 初始化
	 * @param activity
	 * @param context
	 */
	JkzxActivityResponseHandler(JkzxActivity activity,Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		JSONObject datas  = null;
		try{
			 // A non-JSONObject obj throws ClassCastException here and is reported by the catch
			 // block.
			 datas = (JSONObject)msg.obj;
			// For what 4 a message is shown and the dialog closes; the screen stays open.
			if(msg.what==4){
				activity.showMessage("未找到服务器,请稍后再试...");
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				
			}else if(msg.what==0){
				// optJSONObject returns null when pdata is absent or not an object, so the next
				// line then throws NullPointerException and the catch path reports a load failure.
				datas = datas.optJSONObject("pdata");
				if(datas.optString("sts").equals("0")){ //取到数据
					// optJSONArray gives null when biz is missing or not an array, and that null
					// is what types then holds.
					activity.types = datas.optJSONArray("biz");
					activity.showTypes();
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
			// Catches any exception from parsing or from the UI calls, so a malformed reply never
			// escapes handleMessage.
			e.printStackTrace();
			activity.showMessage("数据初始化失败,可能是信号不稳定,请稍后在尝试.");
			if (activity.progressDialog != null && activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
				activity.finish();
			}
		}
		
	}
	
	
	
	
}
