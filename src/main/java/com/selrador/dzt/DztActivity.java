/*
 * Shows a menu of three discount-group section tiles and a my-orders tile, and on start requests
 * the section list from the /services2 endpoint. Each section tile is resolved by matching its
 * on-screen label against the sectionname of the entries in sections. A match opens DztSubActivity
 * with that section's name and id; no match shows a coming-soon toast. The loading dialog is
 * created and shown in onCreate before loadSections runs, so the request starts with the dialog
 * already up.
 */
package com.selrador.dzt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.DApplication;
import com.fenvevio.base.update.HttpRequestTask;
import com.fenvevio.base.util.ServiceRequest;
import com.fenvevio.base.widget.LoadingDialog;
import com.selrador.R;
import com.selrador.self.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class DztActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = DztActivity.class.getSimpleName();

	/**
	 * Created in onCreate; loadSections shows it again only if it is no longer showing.
	 */
	LoadingDialog progressDialog = null;

	private RelativeLayout funLayout1 = null;
	private RelativeLayout funLayout2 = null;
	private RelativeLayout funLayout3 = null;

	private TextView fun1Text = null;
	private TextView fun2Text = null;
	private TextView fun3Text = null;

	/**
	 * Section entries, each expected to be an object carrying sectionname and id. It starts empty,
	 * so until it holds entries every section tile click ends in the toast.
	 */
	JSONArray sections = new JSONArray();

	/**
	 * Builds the list request from the current user and device ids, wraps it under the
	 * health.dazhetuantype.list method and hands it to HttpRequestTask, with DztActivityHandler
	 * receiving the result. Any exception while building or starting the request is printed and
	 * swallowed, and the screen stays open.
	 */
	private void loadSections() {
		try {
			if (progressDialog != null)
				if (!progressDialog.isShowing())
					progressDialog.show();
			JSONObject jo = new JSONObject();
			jo.put("c_fk_id", DApplication.userId);
			jo.put("c_dev_id", DApplication.deviceId);

			jo = ServiceRequest.buildRmkRequest("health.dazhetuantype.list", jo);

			new HttpRequestTask(DztActivity.this, new DztActivityHandler(this, DztActivity.this), "/services2", true)
					.setMessage("正在初始化，请耐心等待...").execute(jo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, DztSubActivity.class);
		switch (v.getId()) {
		case R.id.imgBtnReturn://返回
			finish();
			break;
		case R.id.rlDiscountFun1:
			// The trimmed tile label must equal a sectionname exactly; with entries named A and B,
			// a tile reading " B " resolves to index 1.
			int index = indexOfSection(fun1Text.getText().toString().trim());
			if (index != -1) {
				intent.putExtra("DZT_TITLE", sections.optJSONObject(index).optString("sectionname"));
				intent.putExtra("DZT_ID", sections.optJSONObject(index).optString("id"));
				startActivity(intent);
			} else {
				showToast("即将上线,敬请期待");
			}
			break;
		case R.id.rlDiscountFun2:
			index = indexOfSection(fun2Text.getText().toString().trim());
			if (index != -1) {
				intent.putExtra("DZT_TITLE", sections.optJSONObject(index).optString("sectionname"));
				intent.putExtra("DZT_ID", sections.optJSONObject(index).optString("id"));
				startActivity(intent);
			} else {
				showToast("即将上线,敬请期待");
			}
			break;
		case R.id.rlDiscountFun3:
			index = indexOfSection(fun3Text.getText().toString().trim());
			if (index != -1) {
				intent.putExtra("DZT_TITLE", sections.optJSONObject(index).optString("sectionname"));
				intent.putExtra("DZT_ID", sections.optJSONObject(index).optString("id"));
				startActivity(intent);
			} else {
				showToast("即将上线,敬请期待");
			}
			break;
		case R.id.rlDiscountFun4://我的订单
			// A null or empty user id counts as not logged in, so the order list is only reachable
			// after login.
			if (DApplication.userId == null || "".equals(DApplication.userId)) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivity(new Intent(this, DztOrderActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yl_discount);
		((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.menu3));

		findViewById(R.id.imgBtnReturn).setOnClickListener(this);

		funLayout1 = (RelativeLayout) findViewById(R.id.rlDiscountFun1);
		funLayout2 = (RelativeLayout) findViewById(R.id.rlDiscountFun2);
		funLayout3 = (RelativeLayout) findViewById(R.id.rlDiscountFun3);

		fun1Text = (TextView) findViewById(R.id.textView2);
		fun2Text = (TextView) findViewById(R.id.textView5);
		fun3Text = (TextView) findViewById(R.id.textView8);

		//我的订单
		findViewById(R.id.rlDiscountFun4).setOnClickListener(this);

		funLayout1.setOnClickListener(this);
		funLayout2.setOnClickListener(this);
		funLayout3.setOnClickListener(this);

		progressDialog = new LoadingDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		loadSections();
	}

	/**
	 * Linear scan that returns the first matching index, or -1 when nothing matches or sections is
	 * empty.
	 */
	int indexOfSection(String sectionName) {
		for (int i = 0; i < sections.length(); i++) {
			if (sections.optJSONObject(i).optString("sectionname").equals(sectionName)) {
				return i;
			}
		}
		return -1;
	}

	void onSectionsLoaded() {
	}

}
