/*
 * Shows a paged list of news items for one category. initViews reads the category id and title
 * from the intent, wires XDListView to a JkzxAdapter and this class as its refresh listener, and
 * then calls loadList. loadList sends health.zixun.list with the category id, currentPage and a
 * page size of 10, and JkzxSubResponseHandler receives the reply. showItems replaces the items on
 * page 1 and appends them on later pages. Pull-to-refresh resets currentPage to 0, and load-more
 * stops once currentPage equals totalPage.
 */
package com.selrador.health;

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
import com.selrador.adapter.JkzxAdapter;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 健康资讯
 */
public class JkzxSubActivity extends BaseActivity implements View.OnClickListener, RefreshListener {
	
	private static final String TAG = JkzxSubActivity.class.getSimpleName();
	
	LoadingDialog progressDialog = null;
	private XDListView listView = null;
	private JkzxAdapter adapter = null;
	
	/**
	 * Sent as currentpage. Within this class it is only set back to 0, in onRefresh.
	 */
	int currentPage = 0;
	int totalPage = 0;
	
	private String title = "";
	private String typeId = "";
	
	JSONArray items = new JSONArray();
	
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.imgBtnReturn: finish(); break;
        }
    }
    
    private void loadList(){
		try {
			if(progressDialog!=null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
			JSONObject params = new JSONObject();
			params.put("c_fk_id", DApplication.userId);
			params.put("c_dev_id", DApplication.deviceId);
			params.put("typeid", typeId);
			params.put("currentpage", currentPage);
			// The page size is fixed at 10 items per request.
			params.put("pagesize", 10);
			JSONObject requestData = ServiceRequest.buildRmkRequest("health.zixun.list", params);
			new HttpRequestTask(this, new JkzxSubResponseHandler(this, this), "/services2", true)
					.setMessage("正在初始化，请耐心等待...")
					.execute(requestData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Stops both the refresh and the load-more indicators and stamps the current local time as the
     * last refresh time.
     */
    private void finishRefresh(){
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(new Date().toLocaleString());
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_jkzxn_sub);
        initViews();
    }

	@Override
	protected void initViews() {
		super.initViews();
		title = getIntent().getStringExtra("JKZX_TITLE");
		typeId = getIntent().getStringExtra("JKZX_ID");
        TextView tv = (TextView)findViewById(R.id.tvTitle);
        // Only a null title falls back to the menu5 string, so an empty JKZX_TITLE leaves the
        // header blank.
        tv.setText(title==null?getResources().getString(R.string.menu5):title);
        findViewById(R.id.imgBtnReturn).setOnClickListener(this);
        listView = (XDListView)findViewById(R.id.xDListView1);
        adapter = new JkzxAdapter(this);
        listView.setAdapter(adapter);
        // Turns on the load-more footer, so onLoadMore can fire.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        progressDialog = new LoadingDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
        listView.setOnItemClickListener(new SubItemClickListener(this));
        loadList();
	}
    
    void showItems(JSONArray list){
    	// On page 1 the received array itself becomes items. Other pages append each element, so
    	// 10 items plus a second page of 10 gives 20.
    	if(currentPage==1){
    		items = list;
    	}else{
    		for(int i=0;i<list.length();i++){
    			items.put(list.optJSONObject(i));
    		}
    	}
    	adapter.setData(items);
    	adapter.notifyDataSetChanged();
    }

	@Override
	public void onRefresh() {
		currentPage = 0;
		loadList();
		// Runs as soon as loadList returns, without waiting for the response handler.
		finishRefresh();
	}

	@Override
	public void onLoadMore() {
		// With totalPage 3 and currentPage 3, only the toast appears and no request is sent. Both
		// fields start at 0, so the same happens before any reply changes them.
		if(totalPage==currentPage){
			showToast("已经加载全部数据");
		}else{
			loadList();
		}
		finishRefresh();
	}
}
