/*
 * Collects and submits a booking for one service. The starting intent supplies parallel arrays of
 * service ids and names plus a starting index, which fill a segment bar and pick the initial
 * serviceId. The user picks a time and types the requirement, contact and address, or fills the
 * contact and address from DZMActivity. A signed-in user's name and phone are prefilled. Submit
 * checks the fields in a fixed order and, when all are present, sends a health.servicerequire.add
 * request to /services2 whose reply goes to BmfwReqResultHandler.
 */
package com.selrador.serv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.DApplication;
import com.fenvevio.base.update.HttpRequestTask;
import com.fenvevio.base.util.DateFormatUtil;
import com.fenvevio.base.util.DateTimePickerDialog;
import com.fenvevio.base.util.ServiceRequest;
import com.fenvevio.base.widget.LoadingDialog;
import com.fenvevio.base.widget.XDSegmentBar;
import com.selrador.R;
import com.selrador.self.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百姓服务请求
 */
@SuppressLint("HandlerLeak")
public class BmfwReqActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = BmfwReqActivity.class.getSimpleName();
	
	/**
	 * Indexed the same way as serviceValues: serviceIndex picks both the starting segment and
	 * serviceId.
	 */
	String[] serviceIds;
	private String[] serviceValues;
	int serviceIndex = 0;
	String serviceId = null;
	LoadingDialog loadingDialog = null;
	
	XDSegmentBar segmentBar = null;
	private EditText addressEdit = null;
	private EditText contentEdit = null;
	private EditText contactNameEdit = null;
	private EditText contactMobileEdit = null;
	private EditText districtEdit = null;
	private TextView dateTimeView = null;
	HorizontalScrollView scrollView = null;
	
	@SuppressLint("InflateParams")
	Handler handler = new BmfwReqHandler(this);
	
	@Override
	protected void initViews() {
		super.initViews();
	}
	
	/**
	 * 提交请求
	 */
	void submitRequest() {
		try {
			// Fields the form does not collect (id, servicedate, sheng, shi) are sent as empty
			// strings, and tohome is always 1. The picked date and time travels as servicetime.
			JSONObject body = new JSONObject();
			body.put("c_fk_id", DApplication.userId);
			body.put("c_dev_id", DApplication.deviceId);
			body.put("id", "");
			body.put("serviceid", this.serviceId);
			body.put("tohome", "1");
			body.put("servicedate", "");
			body.put("servicetime", dateTimeView.getText().toString().trim());
			body.put("servicecontent", contentEdit.getText().toString().trim());
			body.put("contactname", contactNameEdit.getText().toString().trim());
			body.put("contactmobile", contactMobileEdit.getText().toString().trim());
			body.put("sheng", "");
			body.put("shi", "");
			body.put("qu", districtEdit.getText().toString().trim());
			body.put("address", addressEdit.getText().toString().trim());
			JSONObject json = ServiceRequest.buildRmkRequest(
					"health.servicerequire.add", body);

			HttpRequestTask task = new HttpRequestTask(
					this, new BmfwReqResultHandler(this, this),
					"/services2",
					true);
			task.setMessage("正在初始化，请耐心等待...").execute(json);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This branch keys on the result code. 102 means the picker returned an address as a JSON
		// string in USER_ADDRESS, whose contactname, contactmobile, qu and address fill the form.
		// A blank or unparsable string leaves the fields unchanged.
		if (resultCode == 102) {
			String address = data.getStringExtra("USER_ADDRESS");
			if (address != null && !address.equals("")) {
				try {
					JSONObject addressJsonObj = new JSONObject(address);
					contactNameEdit.setText(addressJsonObj.optString("contactname"));
					contactMobileEdit.setText(addressJsonObj.optString("contactmobile"));
					districtEdit.setText(addressJsonObj.optString("qu"));
					addressEdit.setText(addressJsonObj.optString("address"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		} else if (requestCode == 518) {
			if(DApplication.userInfo != null && !DApplication.userInfo.optString("id").equals("")){
				contactNameEdit.setText(DApplication.userInfo.optString("name"));
				contactMobileEdit.setText(DApplication.userInfo.optString("tel"));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			this.finish();
			break;
		case R.id.textViewDateTime:
			DateTimePickerDialog  dialog = new DateTimePickerDialog(this,
					DateFormatUtil.formatCurrentTime("yyyy-MM-dd HH:mm"));
			dialog.showPicker(dateTimeView);						
			break;
		case R.id.textView4:
			Intent intent = new Intent();
			// A signed-in user picks a saved address with request code 102 and BMFW_IS_REQ set to
			// 1. Otherwise login is opened with 518, so its return can prefill the contact.
			if (DApplication.userId != null && !DApplication.userId.equals("")) {
				intent.setClass(this, DZMActivity.class);
				intent.putExtra("BMFW_IS_REQ", 1);
				this.startActivityForResult(intent, 102);
			} else {
				intent.setClass(this, LoginActivity.class);
				this.startActivityForResult(intent, 518);
			}
			break;		
		case R.id.textView3:
			// Without a user id, submit only opens the login screen. It passes no request code, so
			// onActivityResult does not prefill the contact on return.
			if (DApplication.userId == null || DApplication.userId.equals("")) {
				Intent intent4 = new Intent();
				intent4.setClass(this, LoginActivity.class);
				this.startActivity(intent4);
			} else {
				// The first empty field stops the submit with its own toast. For example, a chosen
				// time with a blank requirement shows 请输入服务要求. and sends nothing. The district is
				// the only field not required.
				if (dateTimeView.getText().toString().trim().equals("")) {
					showToast("请选择预约时间.");				
				} else if (contentEdit.getText().toString().trim().equals("")) {
					showToast("请输入服务要求.");				
				} else if (contactNameEdit.getText().toString().trim().equals("")) {
					showToast("请输入联系人.");				
				} else if (contactMobileEdit.getText().toString().trim().equals("")) {
					showToast("请输入联系电话.");				
				} else if (addressEdit.getText().toString().trim().equals("")) {
					showToast("请输入详细联系地址.");				
				} else {
					submitRequest();
				}
			}
			break;	
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent params = this.getIntent();
		serviceIndex = params.getIntExtra("my_index", 0);
		serviceIds = params.getStringArrayExtra("BMFW_IDS");
		serviceValues = params.getStringArrayExtra("BMFW_VALUES");
		
		// serviceIds must be present and longer than my_index, which defaults to 0. A missing or
		// shorter array throws here.
		this.serviceId = serviceIds[serviceIndex];
		
		setContentView(R.layout.yl_service_req);
		
		//--Header
		TextView titleView = (TextView)findViewById(R.id.tvTitle);
		titleView.setText("在线预约");
		
		//--Body
		contentEdit = (EditText)findViewById(R.id.editText1);
		contactNameEdit = (EditText)findViewById(R.id.editText4);
		contactMobileEdit = (EditText)findViewById(R.id.editText5);
		districtEdit = (EditText)findViewById(R.id.editText6);
		addressEdit = (EditText)findViewById(R.id.editText2);

		scrollView = (HorizontalScrollView)findViewById(R.id.HorizontalScrollView01);
		segmentBar = (XDSegmentBar)findViewById(R.id.xDSegmentBar01);
		// The bar shows the names and starts on the same index used for serviceId, so the
		// highlighted segment and the id match at start.
		segmentBar.initItems(this, serviceValues);
        segmentBar.setDefaultBarItem(serviceIndex);
        segmentBar.setTextSize(14.0F);
        segmentBar.setTextColor(this.getResources().getColor(R.color.comm_blue09));
        segmentBar.setOnSegmentBarChangedListener(new BmfwSelectListener(this));
        dateTimeView = (TextView)findViewById(R.id.textViewDateTime);
		dateTimeView.setOnClickListener(this);
        findViewById(R.id.imgBtnReturn).setOnClickListener(this);
        findViewById(R.id.textView3).setOnClickListener(this);
        findViewById(R.id.textView4).setOnClickListener(this);
        // Same prefill as after login: a stored user with a non-empty id supplies the contact name
        // and phone.
        if (DApplication.userInfo != null && !DApplication.userInfo.optString("id").equals("")) {
			contactNameEdit.setText(DApplication.userInfo.optString("name"));
			contactMobileEdit.setText(DApplication.userInfo.optString("tel"));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Handler postHandler = new Handler();
		// Each resume posts BmfwScrollRunnable to run 100 ms later, on a new Handler bound to the
		// main thread's looper.
		postHandler.postDelayed(new BmfwScrollRunnable(this), 100);
	}

}
