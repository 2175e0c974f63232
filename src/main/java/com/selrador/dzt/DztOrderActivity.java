/*
 * Shows the list for DApplication.userId in a pull-to-refresh list, one page at a time. loadOrders
 * posts health.dazhetuan.mylist with currentPage and a page size of 10 to a new OrderQueryHandler.
 * showOrders merges a returned page into orders for the adapter. currentPage, totalPage and orders
 * are package-visible so the handler and the item listener built here can reach them.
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
import com.selrador.adapter.DztSimpleAdapter;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DztOrderActivity extends BaseActivity implements
		View.OnClickListener, RefreshListener {
	private static final String TAG = DztOrderActivity.class.getSimpleName();
	LoadingDialog progressDialog = null;
	private XDListView listView = null;
	private DztSimpleAdapter adapter = null;

	int currentPage = 0;
	int totalPage = 0;
	JSONArray orders = new JSONArray();
	
	/**
	 * Ends both the pull-down and load-more indicators, then stamps the refresh time in the
	 * device's locale format.
	 */
	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();

		listView.setRefreshTime(new Date().toLocaleString());
	}

	private void loadOrders(){
		try{
			if (progressDialog != null) {
				if (!progressDialog.isShowing())
					progressDialog.show();
			}
			
			JSONObject request = null;
			JSONObject dataObject = new JSONObject();
			dataObject.put("c_fk_id", DApplication.userId);
			dataObject.put("c_dev_id", DApplication.deviceId);
			dataObject.put("currentpage", currentPage);
			dataObject.put("pagesize", 10);

			request = ServiceRequest.buildRmkRequest("health.dazhetuan.mylist", dataObject);

			HttpRequestTask st = new HttpRequestTask(this,
					new OrderQueryHandler(this, this),
					"/services2", true);
			st.setMessage("正在初始化，请耐心等待...");
			st.execute(request);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initViews() {
		super.initViews();

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("打折团 - 我的报名清单");

		findViewById(R.id.imgBtnReturn).setOnClickListener(this);

		listView = (XDListView) findViewById(R.id.xDListView1);

		adapter = new DztSimpleAdapter(this);
		listView.setAdapter(adapter);

		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		// Created before loadOrders below, so the first load can show it.
		progressDialog = new LoadingDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		
		loadOrders();
		
		listView.setOnItemClickListener(new OrderItemClickListener(this));
	}
	
	void showOrders(JSONArray list) {
		// Page 1 replaces orders with the reply's own array. Any other page appends: for example,
		// 10 held items plus a 4-item page gives 14.
		if(currentPage==1){
			orders = list;
		}else{
			for(int i=0; i<list.length();i++){
				orders.put(list.optJSONObject(i));
			}
		}
		
		adapter.setData(orders);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onRefresh() {
		// Restarts from page 0. stopRefresh runs right after loadOrders returns, not when the
		// reply comes in.
		currentPage = 0;
		loadOrders();
		stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Matching counters stop paging: for example, totalPage 3 and currentPage 3 show the toast
		// and send nothing. loadOrders itself never changes currentPage.
		if(totalPage==currentPage){
			showToast("已经加载全部数据");
		}else{
			loadOrders();
		}
		stopRefresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Matches the code DztContNewSubmitHandler sets after a successful submit, and reloads
		// from page 0.
		if (resultCode == 200) {
			currentPage = 0;
			loadOrders();
		}	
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
		setContentView(R.layout.yl_dzt_list);

		initViews();
	}

}
