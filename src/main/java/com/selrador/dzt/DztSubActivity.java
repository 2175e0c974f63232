/*
 * Lists entries of one type in a pull-to-refresh list; the DZT_ID intent extra gives the type and
 * DZT_TITLE the title. loadList posts health.dazhetuan.list with typeid, currentPage and a page
 * size of 10 to SubListHandler. showOrders merges a returned page into orders, and the adapter
 * redraws from it. currentPage, totalPage and orders are package-visible for the handler and the
 * item listener built here.
 */
package com.selrador.dzt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.DApplication;
import com.fenvevio.base.update.HttpRequestTask;
import com.fenvevio.base.util.ServiceRequest;
import com.fenvevio.base.widget.LoadingDialog;
import com.fenvevio.base.widget.RefreshListener;
import com.fenvevio.base.widget.XDListView;
import com.selrador.R;
import com.selrador.adapter.DztListAdapter;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DztSubActivity extends BaseActivity implements
		View.OnClickListener, RefreshListener {
	private static final String TAG = DztSubActivity.class.getSimpleName();
	LoadingDialog progressDialog = null;
	private XDListView listView = null;
	private DztListAdapter adapter = null;

	int currentPage = 0;
	int totalPage = 0;
	private String title = "";
	/**
	 * Null when the intent lacks DZT_ID. JSONObject.put with a null value removes the key, so
	 * typeid is then left out of the request.
	 */
	private String typeId = "";
	JSONArray orders = new JSONArray();

	private void loadList() {
		try {
			if (progressDialog != null) {
				if (!progressDialog.isShowing())
					progressDialog.show();
			}

			JSONObject request = null;
			JSONObject dataObject = new JSONObject();
			dataObject.put("c_fk_id", DApplication.userId);
			dataObject.put("c_dev_id", DApplication.deviceId);
			dataObject.put("typeid", typeId);
			dataObject.put("currentpage", currentPage);
			dataObject.put("pagesize", 10);

			request = ServiceRequest.buildRmkRequest("health.dazhetuan.list",
					dataObject);

			HttpRequestTask st = new HttpRequestTask(this, new SubListHandler(this,
					this), "/services2", true);
			st.setMessage("正在初始化，请耐心等待...");
			st.execute(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();

		listView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	protected void initViews() {
		super.initViews();

		Intent intent = getIntent();
		
		title = intent.getStringExtra("DZT_TITLE");
		typeId = intent.getStringExtra("DZT_ID");

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		// Falls back to the menu3 string resource when no title extra was passed.
		tvTitle.setText(title==null?getResources().getString(R.string.menu3):title);

		findViewById(R.id.imgBtnReturn).setOnClickListener(this);

		listView = (XDListView) findViewById(R.id.xDListView1);

		adapter = new DztListAdapter(this,listView);
		listView.setAdapter(adapter);

		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		// Has to exist before loadList below shows it.
		progressDialog = new LoadingDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);

		loadList();

		listView.setOnItemClickListener(new SubItemClickListener(this));
	}

	void showOrders(JSONArray list) {
		// Page 1 replaces orders with the reply's array. Other pages append: for example, 10 held
		// items plus a 3-item page gives 13.
		if (currentPage == 1) {
			orders = list;
		} else {
			for (int i = 0; i < list.length(); i++) {
				orders.put(list.optJSONObject(i));
			}
		}

		adapter.setData(orders);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Restarts from page 0. stopRefresh runs right after loadList returns, not when the reply
		// comes in.
		currentPage = 0;
		loadList();
		stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// When the counters match, for example both 5, only the toast shows. loadList itself never
		// moves currentPage.
		if (totalPage == currentPage) {
			showToast("已经加载全部数据");
		} else {
			loadList();
		}
		stopRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_dzt_sub);

		initViews();
	}

}
