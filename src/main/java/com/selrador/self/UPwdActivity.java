/*
 * Screen for changing an account's password. The update button checks the form in a fixed order
 * and stops at the first problem. Then submitPassword posts the account, current password and new
 * password to /services1, and PwdResultHandler handles the reply. A second button opens
 * ForgetPwdActivity.
 */
package com.selrador.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.DApplication;
import com.fenvevio.base.update.HttpRequestTask;
import com.fenvevio.base.util.ServiceRequest;
import com.selrador.R;

import org.json.JSONObject;

public class UPwdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Package-visible so that PwdResultHandler can log under this tag.
	 */
	static final String logTag = UPwdActivity.class.getSimpleName();
	
	/** 提交修改密码 */
	private void submitPassword() {
		try {
			JSONObject pdata = new JSONObject();
			// Only the first of the two new-password entries, editText3, is sent; editText4 is
			// used only for the match check in onClick.
			pdata.put("tel", ((EditText) findViewById(R.id.editText1)).getText().toString().trim());
			pdata.put("password", ((EditText) findViewById(R.id.editText2)).getText().toString().trim());
			pdata.put("password1", ((EditText) findViewById(R.id.editText3)).getText().toString().trim());
			pdata.put("c_fk_id", DApplication.userId);
			pdata.put("c_dev_id", DApplication.deviceId);
			// Builds the envelope for hsm.reguser.updatePsw with a fresh request id and the
			// current DApplication.userId.
			JSONObject pDataJSON = ServiceRequest.buildRequest("PLAN",
			                ServiceRequest.generateRequestId(), DApplication.userId, "YOUR_APP_ID",
							"hsm.reguser.updatePsw", "0", "RMK", "1", "", pdata);
			HttpRequestTask request = new HttpRequestTask(this,
							new PwdResultHandler(this, this), "/services1");
			request.setMessage("正在校验，请耐心等待...").execute(pDataJSON);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_vip_upwd);
		
		//bind event handler
		findViewById(R.id.imgBtnReturn).setOnClickListener(this);
		findViewById(R.id.btn_update).setOnClickListener(this);
		findViewById(R.id.btn_forgetpwd).setOnClickListener(this);
		//set title
		((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.vip_mine_pwd));
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imgBtnReturn:finish();break;
		case R.id.btn_update:
			// The checks run in this order: account, current password, new password, repeat, then
			// whether the two new entries are equal, all on trimmed text; e.g. "abc " and "abc"
			// count as matching.
			if(((EditText)findViewById(R.id.editText1)).getText().toString().trim().equals("")){
				showMessage("对不起,您还没有输入账号.");
			}else if(((EditText)findViewById(R.id.editText2)).getText().toString().trim().equals("")){
				showMessage("对不起,您还没有输入密码.");
			}else if(((EditText)findViewById(R.id.editText3)).getText().toString().trim().equals("")){
				showMessage("对不起,您还没有输入新密码.");
			}else if(((EditText)findViewById(R.id.editText4)).getText().toString().trim().equals("")){
				showMessage("对不起,您还没有输入重复密码.");
			}else if(!((EditText)findViewById(R.id.editText3)).getText().toString().trim().equals(((EditText)findViewById(R.id.editText4)).getText().toString().trim())){
				showMessage("对不起,您输入的新密码与重复密码不一致.");
			}else{
				submitPassword();
			}
			break;
		case R.id.btn_forgetpwd:
			//忘记密码
			Intent intent = new Intent().setClass(this, ForgetPwdActivity.class);
			startActivity(intent);
			break;
		}
	}

}
