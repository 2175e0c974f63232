/*
 * Sign-up form for one entry, identified by the DZT_ID intent extra. initViews checks the id,
 * fills name and phone from DApplication.userInfo, then calls loadDetail, whose reply goes to
 * ReqDetailHandler. showDetail copies four fields of detail into the views. The submit control
 * checks name and phone before submitJoin posts health.dazhetuan.join with the detail id and the
 * form text to ReqSubmitHandler. A result of 102 carrying a JSON address overwrites the contact
 * fields.
 */
package com.selrador.dzt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.DApplication;
import com.fenvevio.base.update.HttpRequestTask;
import com.fenvevio.base.util.ServiceRequest;
import com.fenvevio.base.widget.LoadingDialog;
import com.selrador.R;
import com.selrador.self.LoginActivity;
import com.selrador.serv.DZMActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DztReqActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = DztReqActivity.class.getSimpleName();
	private TextView titleView, joinCountView, startTimeView, addressView;
	/**
	 * Set from the detail reply. submitJoin reads its id, so a submit while it is null throws
	 * inside submitJoin's try block.
	 */
	JSONObject detail = null;
	private EditText addressInput = null, contactNameInput = null,
			contactMobileInput = null;
	private EditText districtInput = null;
	LoadingDialog progressDialog = null;
	/**
	 * Filled from DZT_ID in initViews; loadDetail sends it as dazhetuanId.
	 */
	private String dztId = "";

	private void submitJoin() {
		try {
			if (progressDialog != null) {
				if (!progressDialog.isShowing())
					progressDialog.show();
			}

			JSONObject request = null;
			JSONObject dataObject = new JSONObject();
			dataObject.put("c_fk_id", DApplication.userId);
			dataObject.put("c_dev_id", DApplication.deviceId);
			// Taken from the loaded detail rather than from dztId, so it is the id the server
			// returned.
			dataObject.put("dazhetuanId", detail.optString("id"));
			dataObject.put("contactname", contactNameInput.getText().toString()
					.trim());
			dataObject.put("contactmobile", contactMobileInput.getText()
					.toString().trim());
			// sheng and shi are always sent as empty strings; qu comes from the district field.
			dataObject.put("sheng", "");
			dataObject.put("shi", "");
			dataObject.put("qu", districtInput.getText().toString().trim());
			dataObject.put("address", addressInput.getText().toString().trim());

			request = ServiceRequest.buildRmkRequest("health.dazhetuan.join",
					dataObject);

			HttpRequestTask st = new HttpRequestTask(this, new ReqSubmitHandler(this,
					this), "/services2", true);
			st.setMessage("正在初始化，请耐心等待...");
			st.execute(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadDetail() {
		try {
			if (progressDialog != null) {
				if (!progressDialog.isShowing())
					progressDialog.show();
			}

			JSONObject request = null;
			JSONObject dataObject = new JSONObject();
			dataObject.put("c_fk_id", DApplication.userId);
			dataObject.put("c_dev_id", DApplication.deviceId);
			dataObject.put("dazhetuanId", dztId);

			request = ServiceRequest.buildRmkRequest("health.dazhetuan.detail",
					dataObject);

			HttpRequestTask st = new HttpRequestTask(this, new ReqDetailHandler(this,
					this), "/services2", true);
			st.setMessage("正在初始化，请耐心等待...");
			st.execute(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		dztId = getIntent().getStringExtra("DZT_ID");
		// With no id there is nothing to load, so the screen closes before any view is wired, and
		// the return keeps loadDetail from running.
		if(dztId==null || "".equals(dztId)){
			showToast("请求缺少参数");
			finish();
			return;
		}
		
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("我要报名");
		
		findViewById(R.id.imgBtnReturn).setOnClickListener(this);
		findViewById(R.id.textView3).setOnClickListener(this);
		findViewById(R.id.textView4).setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.textView1);
		joinCountView = (TextView) findViewById(R.id.textView6);
		startTimeView = (TextView) findViewById(R.id.editText3);
		addressView = (TextView) findViewById(R.id.textView16);

		((EditText) findViewById(R.id.editText4)).setText(DApplication.userInfo
				.optString("name"));
		((EditText) findViewById(R.id.editText5)).setText(DApplication.userInfo
				.optString("tel"));

		contactNameInput = (EditText) findViewById(R.id.editText4);
		contactMobileInput = (EditText) findViewById(R.id.editText5);
		districtInput = (EditText) findViewById(R.id.editText6);
		addressInput = (EditText) findViewById(R.id.editText2);
		// Created before loadDetail runs below, so the first load can show it.
		progressDialog = new LoadingDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);

		
		loadDetail();
	}
	
	void showDetail() {
		titleView.setText(detail.optString("title"));
		// Adds a unit suffix: for example, canjoinnum "12" shows as "12 位".
		joinCountView.setText(detail.optString("canjoinnum") + " 位");
		startTimeView.setText(detail.optString("starttime"));
		addressView.setText(detail.optString("address"));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On resultCode 102, data must be non-null, because getStringExtra is called on it
		// directly.
		if (resultCode == 102) {
			String addressJson = data.getStringExtra("USER_ADDRESS");
			// A missing or empty extra leaves the fields untouched. Invalid JSON throws before any
			// setText, so it also leaves them as they were.
			if (addressJson != null && !addressJson.equals("")) {
				try {
					JSONObject address = new JSONObject(addressJson);
					contactNameInput.setText(address
							.optString("contactname"));
					contactMobileInput.setText(address
							.optString("contactmobile"));
					districtInput.setText(address.optString("qu"));
					addressInput.setText(address.optString("address"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			finish();
			break;
		case R.id.textView3:
			// Both checks trim the text, so input of only spaces counts as empty, and break skips
			// submitJoin.
			if (contactNameInput.getText().toString().trim().equals("")) {
				showToast("请输入联系人信息.");
				break;
			}

			if (contactMobileInput.getText().toString().trim().equals("")) {
				showToast("请输入联系电话信息.");
				break;
			}

			submitJoin();
			
			break;
		case R.id.textView4:
			 // With no user id, this opens the login screen instead of DZMActivity.
			 if (DApplication.userId == null || DApplication.userId.equals("")) {
				 Intent intent = new Intent();
				 intent.setClass(DztReqActivity.this, LoginActivity.class);
				 startActivity(intent);
				break;
			 }
			 
			Intent intent = new Intent();
			intent.setClass(DztReqActivity.this,
					DZMActivity.class);
			// DZMActivity gets BMFW_IS_REQ as 1, and its answer comes back through
			// onActivityResult.
			intent.putExtra("BMFW_IS_REQ", 1);
			startActivityForResult(intent, 102);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_dzt_req);

		initViews();
	}

}
