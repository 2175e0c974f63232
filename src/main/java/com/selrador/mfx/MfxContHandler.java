/*
 * Handles the result message of the content-detail request for MfxContActivity. A what of 4
 * reports that no server was found; a what of 0 with pdata.sts equal to "0" stores the first biz
 * entry as the activity's detail and shows it. Any other status or code, or an exception, shows a
 * message and, only when the loading dialog is showing, dismisses it and closes the screen.
 */
package com.selrador.mfx;

import android.app.Activity;
import android.os.Message;

import com.fenvevio.base.update.ResultHandler;

import org.json.JSONObject;

class MfxContHandler extends ResultHandler{
	final MfxContActivity activity;
	
	MfxContHandler(MfxContActivity activity,Activity context){
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		
		try {
			//解析json数据
			JSONObject jsObj = (JSONObject)msg.obj;
			System.out.println("**** Debug-Info: jsObj.toString() = "+jsObj.toString()+",result is exist >>"+jsObj.has("pdata"));
			if((msg.what)==4){
				activity.showMessage("未找到服务器,请稍后再试...");
				if(activity.loadingDialog!=null && activity.loadingDialog.isShowing()){
					activity.loadingDialog.dismiss();
				}
			}else if((msg.what)==0){
				JSONObject jsonObject = jsObj.optJSONObject("pdata");
				// A missing pdata, or a missing biz below, makes a call on null throw into the
				// same catch.
				if(jsonObject.optString("sts").equals("0")){
					activity.detail = jsonObject.optJSONArray("biz").optJSONObject(0);
					activity.showDetail();
					if(activity.loadingDialog!=null && activity.loadingDialog.isShowing()){
						activity.loadingDialog.dismiss();
					}
				}else{
					activity.showMessage(jsonObject.optString("rmk"));
					if(activity.loadingDialog!=null && activity.loadingDialog.isShowing()){
					activity.loadingDialog.dismiss();
					activity.finish();
					}
				}
		    }else{
		    	activity.showMessage("服务器响应异常.");
		    	if(activity.loadingDialog!=null && activity.loadingDialog.isShowing()){
		    		activity.loadingDialog.dismiss();
					activity.finish();
		    	}
		    }
		} catch (Exception e) {
			e.printStackTrace();
			activity.showMessage("数据初始化失败,可能是信号不稳定,请稍后在尝试.");
			if(activity.loadingDialog!=null && activity.loadingDialog.isShowing()){
				activity.loadingDialog.dismiss();
				activity.finish();
			}
		}
	}
	
	
}
