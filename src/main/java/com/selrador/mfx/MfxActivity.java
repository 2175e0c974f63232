/*
 * Shows four free-study tiles and maps each one to a study type fetched from the server. onCreate
 * binds the tile labels and layouts, shows loadingDialog and calls loadStudyTypes, which sends a
 * health.freestudytype.list request whose reply MfxInitHandler stores in studyTypes. A tile tap
 * trims its label text, looks it up by exact match in studyTypes and, if found, opens
 * MfxSubActivity with that type's name and id; otherwise a coming-soon toast appears. Until the
 * reply arrives studyTypes is empty, so every tap shows that toast.
 */
package com.selrador.mfx;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class MfxActivity  extends BaseActivity implements View.OnClickListener {

	private static final String TAG = MfxActivity.class.getSimpleName();
	/**
	 * Package-private because MfxInitHandler dismisses it once the reply is handled.
	 */
	LoadingDialog loadingDialog = null;

	private TextView label1, label2, label3, label4;
	private RelativeLayout funLayout1 = null, funLayout2 = null, funLayout3 = null, funLayout4 = null;
	/**
	 * Starts as an empty array so lookups return -1 before the server reply; MfxInitHandler later
	 * replaces the whole array with pdata.biz.
	 */
	JSONArray studyTypes = new JSONArray();
	
	/**
	 * Builds the request body from the current user and device ids; any exception while building
	 * or sending is only printed, so the dialog stays as it is.
	 */
	private void loadStudyTypes() {
		try {
			// onCreate has already shown the dialog, so this guard keeps show from being called a
			// second time.
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}

			JSONObject data = new JSONObject();
			data.put("c_fk_id", DApplication.userId);
			data.put("c_dev_id", DApplication.deviceId);

			JSONObject req = ServiceRequest.buildRmkRequest("health.freestudytype.list", data);
			new HttpRequestTask(this, new MfxInitHandler(this, this), "/services2", true).setMessage("正在初始化，请耐心等待...").execute(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void onDataLoaded() {

	}
	
	/**
	 * Linear scan returning the index of the first entry whose studytype equals name exactly, or
	 * -1. Example: with studyTypes holding studytype values A and B, a name of B returns 1 and C
	 * returns -1.
	 */
	int indexOfStudyType(String name) {
		for (int i = 0; i < studyTypes.length(); i++) {
			if (studyTypes.optJSONObject(i).optString("studytype").equals(name))
				return i;
		}
		
		return -1;
	}

	@Override
	public void onClick(View v) {
		// The intent is built before the switch and is used only by the four tile cases.
		Intent intent = new Intent();
		intent.setClass(this, MfxSubActivity.class);
		int index = -1; 
		
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			finish();
			break;
		case R.id.rlFreeLearnFun1:
			// The label text is trimmed so surrounding whitespace does not break the exact match
			// against studytype.
			index = indexOfStudyType(label1.getText().toString().trim());
			if (index != -1) {
				// MfxSubActivity reads MFX_TITLE for its title bar and MFX_ID as the typeid of its
				// list requests.
				intent.putExtra("MFX_TITLE", studyTypes.optJSONObject(index).optString("studytype"));
				intent.putExtra("MFX_ID", studyTypes.optJSONObject(index).optString("id"));
				startActivity(intent);
			} else {
				showToast("即将上线,敬请期待");
			}
			
			break;
		case R.id.rlFreeLearnFun2:
			index = indexOfStudyType(label2.getText().toString().trim());
			if (index != -1) {
				intent.putExtra("MFX_TITLE", studyTypes.optJSONObject(index).optString("studytype"));
				intent.putExtra("MFX_ID", studyTypes.optJSONObject(index).optString("id"));
				startActivity(intent);
			} else {
				showToast("即将上线,敬请期待");
			}
			break;
		case R.id.rlFreeLearnFun3:
			index = indexOfStudyType(label3.getText().toString().trim());
			if (index != -1) {
				intent.putExtra("MFX_TITLE", studyTypes.optJSONObject(index).optString("studytype"));
				intent.putExtra("MFX_ID", studyTypes.optJSONObject(index).optString("id"));
				startActivity(intent);
			} else {
				showToast("即将上线,敬请期待");
			}
			break;
		case R.id.rlFreeLearnFun4:
			index = indexOfStudyType(label4.getText().toString().trim());
			if (index != -1) {
				intent.putExtra("MFX_TITLE", studyTypes.optJSONObject(index).optString("studytype"));
				intent.putExtra("MFX_ID", studyTypes.optJSONObject(index).optString("id"));
				startActivity(intent);
			} else {
				showToast("即将上线,敬请期待");
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_free_learn);
		((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.menu2));

		findViewById(R.id.imgBtnReturn).setOnClickListener(this);

		// Each label holds the study-type name shown on the tile with the same position,
		// rlFreeLearnFun1 to rlFreeLearnFun4.
		label1 = (TextView) findViewById(R.id.textView2);
		label2 = (TextView) findViewById(R.id.textView5);
		label3 = (TextView) findViewById(R.id.textView8);
		label4 = (TextView) findViewById(R.id.textView11);	
		
		funLayout1 = (RelativeLayout) findViewById(R.id.rlFreeLearnFun1);
		funLayout2 = (RelativeLayout) findViewById(R.id.rlFreeLearnFun2);
		funLayout3 = (RelativeLayout) findViewById(R.id.rlFreeLearnFun3);
		funLayout4 = (RelativeLayout) findViewById(R.id.rlFreeLearnFun4);

		funLayout1.setOnClickListener(this);
		funLayout2.setOnClickListener(this);
		funLayout3.setOnClickListener(this);
		funLayout4.setOnClickListener(this);
		
		// Created before loadStudyTypes so that method's null check passes; touches outside the
		// dialog cannot close it while loading.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		loadStudyTypes();
	}
}
