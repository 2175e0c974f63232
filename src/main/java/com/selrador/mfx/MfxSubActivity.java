/*
 * Shows a paged, pull-to-refresh list of free-study items for the type passed in MFX_ID. initViews
 * reads the extras, attaches FreeLearnAdapter to the XDListView, registers itself as the refresh
 * listener and calls loadList. loadList sends health.freestudy.list with the current page and a
 * page size of 10, and its reply goes to MfxSubHandler. showItems replaces or extends items and
 * pushes it to the adapter.
 */
package com.selrador.mfx;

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
import com.selrador.adapter.FreeLearnAdapter;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfxSubActivity  extends BaseActivity implements View.OnClickListener, RefreshListener {

	private static final String TAG = MfxSubActivity.class.getSimpleName();
	LoadingDialog loadingDialog = null;

	private XDListView listView = null;
	private FreeLearnAdapter adapter = null;

	/**
	 * page is sent as currentpage in every request; it starts at 0 and onRefresh resets it to 0,
	 * while onLoadMore compares it with totalPage.
	 */
	int page = 0, totalPage = 0;

	private String title = "", typeId = "";

	JSONArray items = new JSONArray();

	private void loadList() {
		try {
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}

			JSONObject data = new JSONObject();
			data.put("c_fk_id", DApplication.userId);
			data.put("c_dev_id", DApplication.deviceId);
			data.put("typeid", typeId);
			data.put("currentpage", page);
			data.put("pagesize", 10);

			JSONObject req = ServiceRequest.buildRmkRequest("health.freestudy.list", data);
			new HttpRequestTask(this, new MfxSubHandler(this, this), "/services2", true).setMessage("正在初始化，请耐心等待...").execute(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called right after a request is issued, not from the reply handler, so the pull indicators
	 * stop as soon as loading starts.
	 */
	private void finishRefresh() {
		listView.stopLoadMore();// 加载隐藏
		listView.stopRefresh();// 刷新隐藏
		listView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Either extra may be missing; a null title falls back to the menu2 string when the title
		// bar is set.
		title = this.getIntent().getStringExtra("MFX_TITLE");
		typeId = this.getIntent().getStringExtra("MFX_ID");

		((TextView) findViewById(R.id.tvTitle)).setText(title == null ? getResources().getString(R.string.menu2) : title);
		findViewById(R.id.imgBtnReturn).setOnClickListener(this);

		listView = (XDListView) findViewById(R.id.xDListView1);
		adapter = new FreeLearnAdapter(this);
		listView.setAdapter(adapter);
		// Enables pull-up loading, and this activity receives both onRefresh and onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadList();
	}

	/**
	 * When page is 1 the received array itself becomes items; any other page appends its objects.
	 * Example: ten items on page 1, then ten more on page 2, leaves items holding 20.
	 */
	void showItems(JSONArray list) {
		if (page == 1) {
			items = list;
		} else {
			for (int i = 0; i < list.length(); i++) {
				items.put(list.optJSONObject(i));
			}
		}

		adapter.setData(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		page = 0;
		loadList();
		finishRefresh();
	}

	@Override
	public void onLoadMore() {
		// With both values at 3 only the toast appears. With page 2 and totalPage 3, a request is
		// sent with currentpage 2, because this method does not change page.
		if (totalPage == page) {
			showToast("已经加载全部数据");
		} else {
			loadList();
		}

		finishRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnReturn:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_free_learn_sub);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
