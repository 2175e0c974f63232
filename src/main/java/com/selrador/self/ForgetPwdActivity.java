/*
 * Lets a user reset a forgotten password by phone number. onCreate looks up four text inputs and
 * routes three clickable views to onClick. onClick checks the inputs and then starts one of two
 * server calls: a verification-code request or the reset itself. Each call builds a JSON object,
 * wraps it with ServiceRequest.buildRmkRequest and posts it to "/services1" through
 * HttpRequestTask. ForgetPwdCodeHandler or ForgetPwdSubmitHandler receives the reply.
 */
package com.selrador.self;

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

/**
 * 忘记密码
 * 
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

	private static final String tag = ForgetPwdActivity.class.getSimpleName();

	/**
	 * The four inputs are looked up once in onCreate and are null before that, so submitReset and
	 * requestCode must only run after onCreate.
	 */
	private EditText telInput = null;
	private EditText passwordInput = null;
	private EditText confirmInput = null;
	private EditText codeInput = null;

	/**
	 * Sends the trimmed phone, new password, confirmation and code under the service name
	 * hsm.reguser.findPsw, together with the current DApplication userId and deviceId. Any
	 * exception while building or starting the request is only printed, so the user sees no
	 * message.
	 */
	private void submitReset() {
		try {
			JSONObject pDataJSON = new JSONObject();
			pDataJSON.put("tel", telInput.getText().toString().trim());
			pDataJSON.put("password", passwordInput.getText().toString().trim());
			pDataJSON
					.put("password1", confirmInput.getText().toString().trim());
			pDataJSON.put("digital", codeInput.getText().toString().trim());
			pDataJSON.put("c_fk_id", DApplication.userId);
			pDataJSON.put("c_dev_id", DApplication.deviceId);

			pDataJSON = ServiceRequest.buildRmkRequest("hsm.reguser.findPsw",
					pDataJSON);

			new HttpRequestTask(this, new ForgetPwdSubmitHandler(
					this, this), "/services1")
					.setMessage("正在获取数据，请耐心等待...")
					.execute(pDataJSON);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Only the trimmed phone number and the user and device ids are sent, under
	 * hsm.findPsw.getvalidatecode. onClick makes sure the phone is not blank before calling this.
	 */
	private void requestCode() {
		try {
			JSONObject pDataJSON = new JSONObject();
			pDataJSON.put("tel", telInput.getText().toString().trim());
			pDataJSON.put("c_fk_id", DApplication.userId);
			pDataJSON.put("c_dev_id", DApplication.deviceId);

			pDataJSON = ServiceRequest.buildRmkRequest(
					"hsm.findPsw.getvalidatecode", pDataJSON);
			System.out.println("Debug-Info : " + tag + "$doSyncTask.pDataJSON = " + pDataJSON);
			new HttpRequestTask(this, new ForgetPwdCodeHandler(
					this, this), "/services1")
					.setMessage("正在获取验证码，请耐心等待...")
					.execute(pDataJSON);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnReturn:// 关闭当前Activity
			finish();
			break;

		case R.id.tvVIPFPGetyzm:
			// The phone is the only field a code request needs, so only the phone is checked here.
			if (telInput.getText().toString().trim().equals("")) {
				showMessage("请输入手机号码");
				break;
			}
			requestCode();

			break;

		case R.id.btnFPUpdate:
			// The checks run in a fixed order and stop at the first failure, so each click shows
			// at most one message. For example, an empty new password together with an empty code
			// shows only the new-password message.
			if (telInput.getText().toString().trim().equals("")) {
				showMessage("请输入手机号码");
				break;
			}
			if (passwordInput.getText().toString().trim().equals("")) {
				showMessage("请输入新密码");
				break;
			}
			if (confirmInput.getText().toString().trim().equals("")) {
				showMessage("请输入确认密码");
				break;
			}
			// Both sides are trimmed before comparing, so "abc " and "abc" count as the same
			// password.
			if (!confirmInput.getText().toString().trim()
					.equals(passwordInput.getText().toString().trim())) {
				showMessage("两次密码输入不一致");
				break;
			}
			if (codeInput.getText().toString().trim().equals("")) {
				showMessage("验证码为必须选项");
				break;
			}
			submitReset();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_forget_pwd);
		((TextView) this.findViewById(R.id.tvTitle)).setText("忘记密码");

		// editText1 to editText4 hold, in order, the phone, the new password, the confirmation and
		// the verification code.
		telInput = (EditText) findViewById(R.id.editText1);
		passwordInput = (EditText) findViewById(R.id.editText2);
		confirmInput = (EditText) findViewById(R.id.editText3);
		codeInput = (EditText) findViewById(R.id.editText4);

		this.findViewById(R.id.imgBtnReturn).setOnClickListener(this);
		this.findViewById(R.id.tvVIPFPGetyzm).setOnClickListener(this);
		this.findViewById(R.id.btnFPUpdate).setOnClickListener(this);

	}
}
