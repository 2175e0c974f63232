/*
 * Shows the services under one category. It reads the category id, title, process page and price
 * page from the S_ID, S_TITLE, S_FLOW and S_PRICE extras. It then asks /services2 for the
 * health.service.list of that category and shows a loading dialog while the reply goes to
 * BmfwSubResultHandler. The process and price links each open BSActivity with a fixed title and
 * the matching address.
 */
package com.selrador.serv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.DApplication;
import com.fenvevio.base.update.HttpRequestTask;
import com.fenvevio.base.util.ServiceRequest;
import com.fenvevio.base.widget.LoadingDialog;
import com.fenvevio.base.widget.XDFlowLayout;
import com.selrador.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 百姓服务子页
 */

@SuppressLint({ "InflateParams", "NewApi" })
public class BmfwSubActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = BmfwSubActivity.class.getSimpleName();
	
	String serviceSubjectId = "";
	String flowUrl = "";
	String priceUrl = "";
	XDFlowLayout flowLayout = null;
	LoadingDialog loadingDialog = null;
	JSONArray services = null;
	String[] serviceIds = null;
	String[] serviceValues = null;
	
	private void loadServiceList() {
		try {
			JSONObject body = new JSONObject();
			// The category id comes from S_ID and is null if the extra is missing. The user and
			// device ids are sent with it.
			body.put("serviceSubjectId", this.serviceSubjectId);
			body.put("c_fk_id", DApplication.userId);
			body.put("c_dev_id", DApplication.deviceId);
			JSONObject json = ServiceRequest.buildRmkRequest(
					"health.service.list", body);

			HttpRequestTask task = new HttpRequestTask(this, new BmfwSubResultHandler(this, this),
					"/services2",
					true);
			task.setMessage("正在初始化，请耐心等待...").execute(json);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			this.finish();
			break;
		case R.id.tvBmfwFlow:
			intent = new Intent();
			// BSActivity reads my_title and my_url, so these two keys must match what it expects.
			intent.setClass(this, BSActivity.class);
			intent.putExtra("my_title", this.getResources().getString(R.string.label_fwlcmx));
			intent.putExtra("my_url", flowUrl);
			this.startActivity(intent);
			break;
		case R.id.tvBmfwPrice:
			intent = new Intent();
			intent.setClass(this, BSActivity.class);
			intent.putExtra("my_title", this.getResources().getString(R.string.label_fwjgck));
			intent.putExtra("my_url", priceUrl);
			this.startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent params = this.getIntent();
		serviceSubjectId = params.getStringExtra("S_ID");
		flowUrl = params.getStringExtra("S_FLOW");
		priceUrl = params.getStringExtra("S_PRICE");
		// The extras are read before this call because loadServiceList sends serviceSubjectId. The
		// layout is set afterwards.
		loadServiceList();
		setContentView(R.layout.yl_service_sub);
		
		//--Header
		TextView titleView = (TextView)findViewById(R.id.tvTitle);
		titleView.setText(params.getStringExtra("S_TITLE"));
		flowLayout = (XDFlowLayout)findViewById(R.id.xdfSSub);
		
		//--Body
		findViewById(R.id.tvBmfwPrice).setOnClickListener(this);
		findViewById(R.id.tvBmfwFlow).setOnClickListener(this);
		findViewById(R.id.imgBtnReturn).setOnClickListener(this);
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		// Shown after the views are set up, and not closed by a touch outside it.
		loadingDialog.show();
	}
	
}
