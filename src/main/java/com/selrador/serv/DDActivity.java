/*
 * Shows the user's orders in a pull-to-refresh list and lets a long press delete one. loadOrders
 * and deleteOrder each build a JSON request with the user and device ids and run it through
 * HttpRequestTask against /services2. loadOrders hands its reply to DDResponseHandler and
 * deleteOrder hands its reply to DDRefreshHandler. Package-private fields are shared with the
 * handlers and listeners of this package. DDLongClickListener sets selectedId before the confirm
 * dialog can lead to deleteOrder.
 */
package com.selrador.serv;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvevio.base.DApplication;
import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.update.HttpRequestTask;
import com.fenvevio.base.util.ServiceRequest;
import com.fenvevio.base.widget.LoadingDialog;
import com.fenvevio.base.widget.RefreshListener;
import com.fenvevio.base.widget.XDListView;
import com.selrador.R;
import com.selrador.adapter.ServiceListAdapter;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 我的订单
 * 
 **/

public class DDActivity extends BaseActivity implements View.OnClickListener,
		RefreshListener {

	/**
	 * Used only in the error printout of deleteOrder.
	 */
	private static final String TAG = DDActivity.class.getSimpleName();

	/**
	 * 进度窗口
	 */
	LoadingDialog progressDialog = null;

	/**
	 * 我的订单列表
	 */
	private XDListView listView = null;

	/**
	 * 列表适配器
	 */
	private ServiceListAdapter adapter = null;

	/**
	 * 当前页码
	 */
	int currentPage = 0;

	/**
	 * 合计页数
	 */
	int totalPages = 0;

	/**
	 * 当前操作订单id
	 */
	String selectedId = "";

	/**
	 * 订单集合
	 */
	JSONArray orders = null;

	/**
	 * The views, adapter and dialog all exist before the first loadOrders call at the end, which
	 * shows that dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_dd);
		this.findViewById(R.id.imgBtnReturn).setOnClickListener(this);
		((TextView) this.findViewById(R.id.tvTitle)).setText("我的订单");

		listView = (XDListView) findViewById(R.id.xDListView1);
		adapter = new ServiceListAdapter(this);

		listView.setAdapter(adapter);
		// Pull-to-load-more is turned on, and the activity itself receives the refresh and
		// load-more callbacks.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemLongClickListener(new DDLongClickListener(
				DDActivity.this));

		progressDialog = new LoadingDialog(DDActivity.this);
		// Touching outside does not close the dialog, so it stays until code dismisses it.
		progressDialog.setCanceledOnTouchOutside(false);

		loadOrders();
	}

	/**
	 * </p><b>说明：</b> 获取订单列表 <br/>
	 * 
	 */
	final void loadOrders() {

		try {

			// The dialog is shown only if it is not already up, so a refresh during a load does
			// not show it twice.
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}

			JSONObject data = new JSONObject();

			data.put("c_fk_id", DApplication.userId);
			data.put("c_dev_id", DApplication.deviceId);
			// statusstep is sent empty and pagesize is fixed at 10. currentpage is whatever the
			// field holds, which is 0 after onRefresh.
			data.put("statusstep", "");
			data.put("currentpage", this.currentPage);
			data.put("pagesize", 10);

			JSONObject bizJson = ServiceRequest.buildRmkRequest(
					"health.servicerequire.list", data);

			// currentPage is read here but never incremented anywhere in this class; only
			// onRefresh changes it, back to 0.
			HttpRequestTask task = new HttpRequestTask(this, new DDResponseHandler(
					this, DDActivity.this), "/services2", true).setMessage("正在初始化，请耐心等待...");

			task.execute(bizJson);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * </p><b>说明：</b> 删除订单<br/>
	 * 
	 */
	final void deleteOrder() {

		try {

			if (progressDialog != null && !progressDialog.isShowing())
				progressDialog.show();

			JSONObject data = new JSONObject();

			data.put("c_fk_id", DApplication.userId);
			data.put("c_dev_id", DApplication.deviceId);

			// selectedId is set by DDLongClickListener before confirmation; until then it holds an
			// empty string.
			data.put("id", selectedId);

			JSONObject bizJson = ServiceRequest.buildRmkRequest(
					"health.servicerequire.delete", data);

			// The delete reply goes to DDRefreshHandler, not to the DDResponseHandler used for
			// listing.
			HttpRequestTask task = new HttpRequestTask(this, new DDRefreshHandler(this,
					DDActivity.this), "/services2", true)
					.setMessage(getResources().getString(
							R.string.request_running_message));
			task.execute(bizJson);

		} catch (Exception e) {

			e.printStackTrace();
			this.showToast(getResources().getString(
					R.string.request_response_error));
			System.err.println("Debug-Erro: **** " + TAG
					+ " error Message : " + e.getMessage());
			// On failure the dialog is closed only if it is showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * </p><b>说明：</b> 刷新完成<br/>
	 * 
	 */
	private void finishRefresh() {

		// Ends both the pull-down and load-more indicators whichever one triggered the call, and
		// stamps the refresh time in the device's locale format.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(new Date()
				.toLocaleString());
	}

	@Override
	public void onRefresh() {
		this.currentPage = 0;
		this.loadOrders();
		// finishRefresh runs as soon as loadOrders returns.
		finishRefresh();
	}

	@Override
	public void onLoadMore() {
		// The stop test is exact equality: with totalPages 3, only currentPage 3 shows the
		// all-loaded toast. Both fields start at 0, so unless something changes them, a load-more
		// only shows that toast.
		if (totalPages == currentPage) {
			this.showToast("已经加载全部数据");
		} else {
			this.loadOrders();
		}
		finishRefresh();
	}

	/**
	 * </p><b>说明：</b> 刷新适配器<br/>
	 * 
	 */
	void refreshAdapter() {
		// The adapter receives the whole orders array: page 1 and every page loaded after it.
		adapter.setData(orders);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgBtnReturn:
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
