/*
 * Lets the signed-in user view and edit their profile. onCreate fills the form from
 * DApplication.userInfo and wires the listeners: the gender radio group writes sex, and the
 * birthday field opens a managed date dialog whose result BirthDateSetListener writes back. Saving
 * first checks for a phone number, then saveProfile packs the fields into a request posted to
 * /services1, and SelfResultHandler handles the reply.
 */
package com.selrador.self;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.DApplication;
import com.fenvevio.base.update.HttpRequestTask;
import com.fenvevio.base.util.ServiceRequest;
import com.selrador.R;

import java.util.Calendar;

import org.json.JSONObject;

public class SelfActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String logTag = SelfActivity.class.getSimpleName();
	
	/**
	 * Gender code sent as sex; it stays "1" until GenderCheckListener or the stored profile
	 * changes it.
	 */
	String sex = "1";

	/**
	 * 血型选择
	 */
	private ArrayAdapter bloodAdapter = null;

	/**
	 * 生日
	 */
	int birthYear = 2014, birthMonth = 6, birthDay = 11;
	/**
	 * Hides the soft keyboard for the view's window. A view with no window token is skipped, and
	 * any exception is swallowed so the date picker still opens.
	 */
	void hideKeyboard(View v) {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder iBinder = v.getWindowToken();
			if (iBinder != null)
				im.hideSoftInputFromWindow(iBinder, 0);
		} catch (Exception ex) {

		}
	}
	/**
	 * Shared by every date dialog built in onCreateDialog; writes the chosen date back into this
	 * activity.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new BirthDateSetListener(this);
	
	/** 提交编辑资料 */
	private void saveProfile() {
		try {
			JSONObject pdata = new JSONObject();
			// An id of -1 is sent when there is no stored user with an id.
			if (DApplication.userInfo != null && DApplication.userInfo.has("id")) {
				pdata.put("id", DApplication.userInfo.optString("id"));
			} else {
				pdata.put("id", -1);
			}
			pdata.put("username",((EditText) findViewById(R.id.editText1)).getText().toString().trim());
			pdata.put("name",((EditText) findViewById(R.id.editText3)).getText().toString().trim());
			pdata.put("sex", this.sex);
			// Sends the blood-type label at the spinner's selected position in the xx_desc array,
			// which relies on onCreate having set bloodAdapter.
			pdata.put("blood",bloodAdapter.getItem(((Spinner) findViewById(R.id.spinner1))
									.getSelectedItemPosition()));
			pdata.put("birthday",((EditText) findViewById(R.id.editText4)).getText().toString().trim());
			pdata.put("mail",((EditText) findViewById(R.id.editText9)).getText().toString().trim());
			pdata.put("address",((EditText) findViewById(R.id.editText10)).getText().toString().trim());
			pdata.put("tel",((EditText) findViewById(R.id.editText6)).getText().toString().trim());
			pdata.put("c_fk_id", DApplication.userId);
			pdata.put("c_dev_id", DApplication.deviceId);
			// Wraps pdata in the service envelope for hsm.reguser.personal with a fresh request
			// id; the reply goes to SelfResultHandler.
			JSONObject pDataJSON = ServiceRequest.buildRequest("PLAN",
			                ServiceRequest.generateRequestId(), DApplication.userId, "YOUR_APP_ID",
							"hsm.reguser.personal", "0", "RMK", "1", "", pdata);
			System.out.println("Debug-Info : "+logTag+".$pDataJSON = "+pDataJSON);
			HttpRequestTask request = new HttpRequestTask(this,
							new SelfResultHandler(this, this), "/services1");
			request.setMessage("正在校验，请耐心等待...").execute(pDataJSON);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 显示日期选择框
	 */
	@SuppressWarnings("deprecation")
	void showDatePicker() {
		// Id 1 must match the case in onCreateDialog, otherwise no dialog is produced.
		showDialog(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			finish();
			break;
		case R.id.btn_save:
			String phone = ((EditText) findViewById(R.id.editText6)).getText()
					.toString().trim();

			// The bound phone number is the only field required before saving.
			if (phone.equals("")) {
				showMessage("抱歉,绑定手机号不能为空.");
			}else {
				saveProfile();
			}
			break;
		case R.id.button2:
			finish();
			break;
		// Clicks reach this case once the birthday field already has focus; the first tap, which
		// gives it focus, is handled by BirthDateFocusListener.
		case R.id.editText4:
			showDatePicker();
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_self);
		// bind event handler
		findViewById(R.id.imgBtnReturn).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.vip_mine_infor));
		
		((EditText)findViewById(R.id.editText6)).setInputType(InputType.TYPE_CLASS_PHONE);

		// bind data
		Spinner bloodSpinner = (Spinner) findViewById(R.id.spinner1);
		bloodAdapter = ArrayAdapter.createFromResource(this, R.array.xx_desc,
				R.layout.simple_spinner_item);
		bloodAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bloodSpinner.setAdapter(bloodAdapter);

		((RadioGroup) findViewById(R.id.radioGroup1))
				.setOnCheckedChangeListener(new GenderCheckListener(this));
		((EditText) findViewById(R.id.editText4)).setOnClickListener(this);
		((EditText) findViewById(R.id.editText4)).setOnFocusChangeListener(new BirthDateFocusListener(this));
		// Prefills only when a stored profile with an id exists; otherwise the form starts empty
		// and sex stays "1".
		if (DApplication.userInfo != null && DApplication.userInfo.has("id")) {
			((EditText) findViewById(R.id.editText1)).setText(DApplication.userInfo
					.optString("username"));
			((EditText) findViewById(R.id.editText3)).setText(DApplication.userInfo
					.optString("name"));
			this.sex = DApplication.userInfo.optString("sex");
			((EditText) findViewById(R.id.editText4)).setText(DApplication.userInfo
					.optString("birthday"));
			((EditText) findViewById(R.id.editText9)).setText(DApplication.userInfo
					.optString("mail"));
			((EditText) findViewById(R.id.editText10)).setText(DApplication.userInfo
					.optString("address"));
			((EditText) findViewById(R.id.editText6)).setText(DApplication.userInfo
					.optString("tel"));
			// 如果户名不为空,禁用户名的编辑输入框.
			if (!DApplication.userInfo.optString("username").trim().equals("")) {
				((EditText) findViewById(R.id.editText1)).setEnabled(false);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// The picker opens on the current date, and Calendar.MONTH is zero-based, as
		// DatePickerDialog expects. With showDialog the activity builds each id's dialog once and
		// then reuses it, so this runs only on the first showDialog(1).
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());

		birthYear = c.get(Calendar.YEAR);
		birthMonth = c.get(Calendar.MONTH);
		birthDay = c.get(Calendar.DAY_OF_MONTH);

		Dialog dialog = null;

		switch (id) {
		case 1:
			dialog = new DatePickerDialog(this, dateSetListener, birthYear,
					birthMonth, birthDay);
			break;
		// Any other id yields null, so no dialog is shown.
		default:
			dialog = null;
			break;
		}

		return dialog;
	}
	 
}
