/*
 * Form screen for creating or editing a service address. When started with BMFW_IS_EDIT true and a
 * non-empty BMFW_EDIT_ADDRESS JSON string, initViews fills the four fields and keeps the address
 * id; otherwise addressId stays empty. The save button checks, in a fixed order, that every field
 * is non-blank before submitAddress sends the values as health.servicecontact.add to /services2,
 * and DZAddResponseHandler takes the reply. Both the back button and the cancel button return
 * RESULT_OK with an empty intent and close the screen.
 */
package com.selrador.serv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvevio.base.DApplication;
import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.update.HttpRequestTask;
import com.fenvevio.base.util.ServiceRequest;
import com.selrador.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 服务地址明细
 * 
 **/
public class DZAddActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = DZAddActivity.class.getSimpleName();

	/**
	 * 联系人
	 */
	EditText nameInput = null;

	/**
	 * 联系电话
	 */
	EditText mobileInput = null;

	/**
	 * 所在地区
	 */
	EditText districtInput = null;

	/**
	 * 详细地址
	 */
	EditText addressInput = null;

	/**
	 * 地址ID
	 */
	private String addressId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before initViews because initViews looks up views inside it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_dzm_add);
		
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		// Edit mode needs both the flag and a non-empty JSON string; the flag alone leaves the
		// form blank.
		boolean isEdit = this.getIntent().getBooleanExtra("BMFW_IS_EDIT", false);
		String editAddress = this.getIntent().getStringExtra("BMFW_EDIT_ADDRESS");
		
		this.findViewById(R.id.imgBtnReturn).setOnClickListener(this);
		this.findViewById(R.id.textView1).setOnClickListener(this);
		this.findViewById(R.id.textView2).setOnClickListener(this);
		((TextView) this.findViewById(R.id.tvTitle)).setText("服务地址明细");
		
		// The view ids do not follow field order: editText4 is the contact name, editText5 the
		// mobile number, editText3 the district and editText2 the street address.
		nameInput = (EditText) this.findViewById(R.id.editText4);
		mobileInput = (EditText) this.findViewById(R.id.editText5);
		districtInput = (EditText) this.findViewById(R.id.editText3);
		addressInput = (EditText) this.findViewById(R.id.editText2);

		if (isEdit && editAddress != null && !editAddress.equals("")) {

			// If the string is not valid JSON, the constructor throws before any field is set, so
			// the form opens blank with an empty addressId.
			try {
				JSONObject address = new JSONObject(editAddress);

				// optString yields an empty string for a missing key, so a missing value becomes a
				// blank field rather than an error.
				addressId = address.optString("id");
				nameInput.setText(address.optString("contactname"));
				mobileInput.setText(address.optString("contactmobile"));
				districtInput.setText(address.optString("qu"));
				addressInput.setText(address.optString("address"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * </p><b>说明：</b> 数据交互<br/>
	 * 
	 */
	private void submitAddress() {

		try {

			JSONObject data = new JSONObject();

			data.put("c_fk_id", DApplication.userId);
			data.put("c_dev_id", DApplication.deviceId);
			// addressId is empty for a new address and holds the stored id when editing; both
			// cases use the same add method.
			data.put("id", addressId);
			data.put("contactname", nameInput.getText().toString().trim());
			data.put("contactmobile", mobileInput.getText().toString().trim());
			// Province and city are always sent empty and isdefault is always 0; of the location
			// fields, only the district qu comes from the form.
			data.put("sheng", "");
			data.put("shi", "");
			data.put("qu", districtInput.getText().toString().trim());
			data.put("address", addressInput.getText().toString().trim());
			data.put("isdefault", 0);

			JSONObject bizJson = ServiceRequest.buildRmkRequest(
					"health.servicecontact.add", data);

			HttpRequestTask task = new HttpRequestTask(this, new DZAddResponseHandler(
					this, DZAddActivity.this), "/services2", true).setMessage("正在初始化，请耐心等待...");

			task.execute(bizJson);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgBtnReturn:
			// Back returns RESULT_OK, which DZMActivity's onActivityResult treats as closing its
			// dialog rather than reloading.
			this.setResult(RESULT_OK, new Intent());
			this.finish();
			break;
		case R.id.textView1:

			// The checks run in field order and stop at the first blank field, so only one toast
			// shows. Because of trim, input made only of spaces counts as blank.
			if (nameInput.getText().toString().trim().equals("")) {
				this.showToast("请输入联系人.");
				return;
			}

			if (mobileInput.getText().toString().trim().equals("")) {
				this.showToast("请输入请输入联系电话.");
				return;
			}

			if (districtInput.getText().toString().trim().equals("")) {
				this.showToast("请输入所在地区.");
				return;
			}
			
			if (addressInput.getText().toString().trim().equals("")) {
				this.showToast("请输入联系人详细地址.");
				return;
			}
			
			// submitAddress is reached only when all four checks pass.
			submitAddress();
			break;
		case R.id.textView2:
			this.setResult(RESULT_OK, new Intent());
			this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
