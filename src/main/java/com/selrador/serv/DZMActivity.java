/*
 * Lists the user's service addresses and lets the user add, edit, delete or, in request mode,
 * select them. loadAddresses sends health.servicecontact.list to /services2, with DZMListHandler
 * taking the reply, and renderAddresses rebuilds the container from the addresses array.
 * deleteAddress records selectedId and sends health.servicecontact.delete, with DZMDeleteHandler
 * taking the reply. The add button opens DZAddActivity for a result with request code 100, and
 * onActivityResult reloads only when the result code is 100.
 */
package com.selrador.serv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvevio.base.DApplication;
import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.update.HttpRequestTask;
import com.fenvevio.base.util.ServiceRequest;
import com.fenvevio.base.widget.LoadingDialog;
import com.selrador.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 地址管理
 * 
 **/
@SuppressLint("NewApi") public class DZMActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = DZMActivity.class.getSimpleName();

	/**
	 * 地址列表容器
	 */
	private LinearLayout addressContainer = null;

	/**
	 * 资源对象
	 */
	private Resources resources = null;

	/**
	 * 进度窗口
	 */
	LoadingDialog progressDialog = null;

	/**
	 * 是否办理业务模式
	 */
	private int isRequestMode = 0;

	/**
	 * 地址集合
	 */
	JSONArray addresses = null;

	/**
	 * 当前操作地址id
	 */
	String selectedId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_dzm);

		this.initViews();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		resources = this.getResources();
		// BMFW_IS_REQ defaults to 0; any non-zero value keeps the select button visible on every
		// row.
		isRequestMode = this.getIntent().getIntExtra("BMFW_IS_REQ", 0);
		this.findViewById(R.id.imgBtnReturn).setOnClickListener(this);
		this.findViewById(R.id.imgAdd).setOnClickListener(this);
		this.findViewById(R.id.imgAdd).setVisibility(View.VISIBLE);
		((TextView) this.findViewById(R.id.tvTitle)).setText("服务地址");
		
		addressContainer = (LinearLayout) this.findViewById(R.id.llAdds);
		
		// The dialog must exist before loadAddresses, which shows it, and touching outside cannot
		// close it.
		progressDialog = new LoadingDialog(DZMActivity.this);
		progressDialog.setCanceledOnTouchOutside(false);

		loadAddresses();
	}
	
	/**
	 * </p><b>说明：</b> 执行地址删除<br/>
	 * 
	 * @param id 地址id
	 */
	void deleteAddress(String id) {

		// Unlike loadAddresses, this method shows no dialog, but the catch still closes the dialog
		// if it is up.
		try {
			
			// selectedId is set before the request is built, so it holds the id even if building
			// the request fails.
			this.selectedId = id;

			JSONObject data = new JSONObject();

			data.put("c_fk_id", DApplication.userId);
			data.put("c_dev_id", DApplication.deviceId);
			data.put("id", id);

			JSONObject bizJson = ServiceRequest.buildRmkRequest(
					"health.servicecontact.delete", data);

			HttpRequestTask task = new HttpRequestTask(this, new DZMDeleteHandler(this,
					DZMActivity.this), "/services2", true).setMessage("正在初始化，请耐心等待...");

			task.execute(bizJson);

		} catch (Exception ex) {
			ex.printStackTrace();

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * </p><b>说明：</b> 查询地址列表 <br/>
	 * 
	 */
	@SuppressLint("InflateParams") private void loadAddresses() {

		try {

			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}

			JSONObject data = new JSONObject();

			data.put("c_fk_id", DApplication.userId);
			data.put("c_dev_id", DApplication.deviceId);

			JSONObject bizJson = ServiceRequest.buildRmkRequest(
					"health.servicecontact.list", data);

			HttpRequestTask task = new HttpRequestTask(this, new DZMListHandler(this,
					DZMActivity.this), "/services2", true).setMessage("正在初始化，请耐心等待...");

			task.execute(bizJson);

		} catch (Exception ex) {
			ex.printStackTrace();

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * </p><b>说明：</b> 呈现地址列表<br/>
	 * 
	 */
	@SuppressLint("InflateParams") void renderAddresses() {
		
		// 清空容器
		addressContainer.removeAllViews();
		
		// All rows share this params object: wrap-content width, a height in pixels taken from
		// bmfw_item_height, and a 10-pixel bottom margin.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				resources.getDimensionPixelSize(R.dimen.bmfw_item_height));
		params.bottomMargin = 10;

		// addresses must be non-null here; an empty array leaves the container empty.
		for (int i = 0; i < addresses.length(); i++) {
			
			JSONObject address = addresses.optJSONObject(i);
			LayoutInflater inflater = LayoutInflater.from(this);
			// Inflating with a null parent gives the view no parent layout params, so they are set
			// explicitly below.
			View view = inflater.inflate(R.layout.yl_dzm_item, null);
			
			((TextView)view.findViewById(R.id.textView4)).setText(address.optString("contactname"));
			((TextView)view.findViewById(R.id.textView5)).setText(address.optString("contactmobile"));
			((TextView)view.findViewById(R.id.textView1)).setText(address.optString("address"));
			
			Button deleteBtn = (Button)view.findViewById(R.id.button1);
			Button editBtn = (Button)view.findViewById(R.id.button2);
			TextView selectBtn = (TextView)view.findViewById(R.id.textView3);
			
			view.setLayoutParams(params);
			
			// Each of the row's three buttons carries the whole address object, serialized as a
			// JSON string, in its tag.
			selectBtn.setTag(address.toString());
			selectBtn.setOnClickListener(new DZMSelectClickListener(DZMActivity.this));
			// With request mode 0 the select button is hidden, though it keeps its tag and
			// listener.
			if (isRequestMode == 0) {
				selectBtn.setVisibility(View.GONE);
			}
			
			deleteBtn.setTag(address.toString());
			editBtn.setTag(address.toString());
			deleteBtn.setOnClickListener(new DZMDeleteClickListener(DZMActivity.this));
			editBtn.setOnClickListener(new DZMEditClickListener(DZMActivity.this));
			
			addressContainer.addView(view);
		}
	}

	@SuppressLint("InflateParams") @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The reload depends on resultCode 100. RESULT_OK, which DZAddActivity's back and cancel
		// buttons return, only closes the dialog if it is showing.
		if (resultCode == 100) {
			
			loadAddresses();

		} else if (resultCode == RESULT_OK) {
			
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgBtnReturn:
			this.finish();
			break;
		case R.id.imgAdd:

			Intent intent = new Intent();
			intent.setClass(DZMActivity.this, DZAddActivity.class);

			// Request code 100 marks the add-address screen.
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
