/*
 * Registers a member with a phone number, password, confirmation and verification code. onClick
 * checks the inputs and then either requests a code or submits the registration. Both requests are
 * built by ServiceRequest.buildRequest under hsm.reguser.getvalidatecode or hsm.reguser.reg. They
 * are posted to "/services1" through HttpRequestTask, with RegCodeHandler or RegResultHandler
 * receiving the reply. The inputs are read by view id on each use rather than kept in fields.
 */
package com.selrador.self;

import android.os.Bundle;
import android.text.InputType;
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
 * 注册
 * 
 */
public class RegActivity extends BaseActivity implements View.OnClickListener {

	private static final String tag = RegActivity.class.getSimpleName();

	/**
	 * Sends the trimmed phone (editText1), password (editText2) and code (editText4) as tel,
	 * password and cext3. vip is fixed at "0", and the current userId and deviceId are added. The
	 * confirmation (editText3) is checked in onClick but not sent. Exceptions are only printed.
	 */
	private void submitRegistration() {
		try {
			JSONObject pDataJSON = new JSONObject();
			pDataJSON.put("tel", ((EditText) RegActivity.this
					.findViewById(R.id.editText1)).getText().toString().trim());
			pDataJSON.put("password",
					((EditText) RegActivity.this.findViewById(R.id.editText2))
							.getText().toString().trim());
			pDataJSON.put("cext3",
					((EditText) RegActivity.this.findViewById(R.id.editText4))
							.getText().toString().trim());
			pDataJSON.put("vip", "0");

			pDataJSON.put("c_fk_id", DApplication.userId);
			pDataJSON.put("c_dev_id", DApplication.deviceId);

			pDataJSON = ServiceRequest.buildRequest("PLAN",
					ServiceRequest.generateRequestId(), DApplication.userId,
					"YHYL20150707", "hsm.reguser.reg", "0",
					"RMK", "1", "", pDataJSON);
			new HttpRequestTask(this,
							new RegResultHandler(this, this),
							"/services1")
							.setMessage("正在获取验证码，请耐心等待...").execute(
									pDataJSON);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Only the phone and the ids are sent. onClick makes sure the phone is not blank first.
	 */
	private void requestCode() {
		try {
			JSONObject pDataJSON = new JSONObject();
			pDataJSON.put("tel", ((EditText) RegActivity.this
					.findViewById(R.id.editText1)).getText().toString().trim());
			pDataJSON.put("c_fk_id", DApplication.userId);
			pDataJSON.put("c_dev_id", DApplication.deviceId);

			pDataJSON = ServiceRequest.buildRequest("PLAN",
					ServiceRequest.generateRequestId(), DApplication.userId,
					"YHYL20150707",
					"hsm.reguser.getvalidatecode", "0", "RMK",
					"1", "", pDataJSON);
			System.out.println("Debug-Info : " + tag + ".$pDataJSON = " + pDataJSON);
			
			new HttpRequestTask(this,
							new RegCodeHandler(this, this),
							"/services1")
							.setMessage("正在校验，请耐心等待...").execute(
									pDataJSON);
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

		case R.id.tvVIPRegGetyzm:
			// A code request needs only the phone, so only the phone is checked here.
			if (((EditText) RegActivity.this.findViewById(R.id.editText1))
					.getText().toString().trim().equals("")) {
				showMessage("对不起,账号不能为空.");
				break;
			}
			requestCode();

			break;

		case R.id.btn_reg:

			// The checks stop at the first failure, in this order: phone, password, confirmation,
			// match, code. For example, a mismatch together with an empty code reports only the
			// mismatch.
			if (((EditText) RegActivity.this.findViewById(R.id.editText1))
					.getText().toString().trim().equals("")) {
				showMessage("对不起,账号不能为空.");
				break;
			}
			if (((EditText) RegActivity.this.findViewById(R.id.editText2))
					.getText().toString().trim().equals("")) {
				showMessage("对不起,密码不能为空.");
				break;
			}

			if (((EditText) RegActivity.this.findViewById(R.id.editText3))
					.getText().toString().trim().equals("")) {
				showMessage("对不起,确认密码不能为空.");
				break;
			}

			// Both values are trimmed before comparing, so trailing spaces do not cause a
			// mismatch.
			if (!((EditText) RegActivity.this.findViewById(R.id.editText3))
					.getText()
					.toString()
					.trim()
					.equals(((EditText) RegActivity.this
							.findViewById(R.id.editText2)).getText()
							.toString().trim())) {
				showMessage("对不起,两次输入密码不一致.");
				break;
			}

			if (((EditText) RegActivity.this.findViewById(R.id.editText4))
					.getText().toString().trim().equals("")) {
				showMessage("对不起,验证码不能为空.");
				break;
			}

			submitRegistration();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_vip_reg);

		this.findViewById(R.id.imgBtnReturn).setOnClickListener(this);
		this.findViewById(R.id.btn_reg).setOnClickListener(this);
		this.findViewById(R.id.tvVIPRegGetyzm).setOnClickListener(this);

		((TextView) this.findViewById(R.id.tvTitle)).setText("会员注册");

		((EditText) this.findViewById(R.id.editText1))
				.setInputType(InputType.TYPE_CLASS_PHONE);
		((EditText) this.findViewById(R.id.editText4))
				.setInputType(InputType.TYPE_CLASS_PHONE);
	}

}
