/*
 * Lists health news categories fetched from the server. onCreate looks up the views, builds the
 * loading dialog and calls loadTypes. That method sends a health.zixuntype.list request through
 * HttpRequestTask, and JkzxActivityResponseHandler receives this activity for the reply. showTypes
 * turns each entry of the package-visible types array into one clickable row, and
 * JkzxItemClickListener handles taps on those rows.
 */
package com.selrador.health;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.DApplication;
import com.fenvevio.base.update.HttpRequestTask;
import com.fenvevio.base.util.ServiceRequest;
import com.fenvevio.base.widget.LoadingDialog;
import com.selrador.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 健康资讯
 */
public class JkzxActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = JkzxActivity.class.getSimpleName();
	
	LoadingDialog progressDialog = null;
	private LinearLayout listLayout = null;
	
	private TextView emptyTip = null;
	
	/**
	 * Starts as an empty array, so showTypes works before any reply has been stored.
	 */
	JSONArray types = new JSONArray();
	
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.imgBtnReturn: finish(); break;
        }
    }
    
    private void loadTypes(){
		try {
			// The dialog is shown only when it exists and is not already showing, so it is never
			// shown twice.
			if(progressDialog!=null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
			JSONObject params = new JSONObject();
			// The user id and device id come from static fields on DApplication and are sent with
			// the request.
			params.put("c_fk_id", DApplication.userId);
			params.put("c_dev_id", DApplication.deviceId);
			JSONObject requestData = ServiceRequest.buildRmkRequest("health.zixuntype.list", params);
			// The activity is passed to the handler both as its target and as its context.
			new HttpRequestTask(this, new JkzxActivityResponseHandler(this, this), "/services2", true)
					.setMessage("正在初始化，请耐心等待...")
					.execute(requestData);
		} catch (Exception e) {
			// Any exception, such as a JSONException from put, is only printed, and then no
			// request is sent.
			e.printStackTrace();
		}
	}

    @SuppressLint("InflateParams")
    void showTypes(){
    	// The empty tip is visible only when types holds no entries.
    	emptyTip.setVisibility(types.length() == 0 ? View.VISIBLE : View.GONE);
    	// Rows are appended to listLayout, and listLayout is not cleared here first.
    	for(int i=0;i<types.length();i++){
    		JSONObject type = types.optJSONObject(i);
    		// Inflating with a null parent is what the InflateParams lint suppression above
    		// covers.
    		View layout = LayoutInflater.from(this).inflate(R.layout.yl_news_item, null);
    		TextView tvContent =  (TextView)layout.findViewById(R.id.textView2);
            tvContent.setText(type.optString("typename"));
            // The tag joins id and typename with a dash, so id 3 and name Diet give "3-Diet" for
            // the row's click listener.
            layout.setTag(type.optString("id") + "-" + type.optString("typename"));
            layout.setOnClickListener(new JkzxItemClickListener(JkzxActivity.this));
            listLayout.addView(layout);	
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_news);
        TextView tv = (TextView)findViewById(R.id.tvTitle);
        tv.setText(getResources().getString(R.string.menu5));
        findViewById(R.id.imgBtnReturn).setOnClickListener(this);
        emptyTip = (TextView)findViewById(R.id.textView1);
        // Stays hidden until showTypes decides whether the list is empty.
        emptyTip.setVisibility(View.GONE);
        listLayout = (LinearLayout)findViewById(R.id.llNewsTypeCont);
        // The dialog must exist before loadTypes runs, because loadTypes only shows a dialog that
        // is non-null.
        progressDialog = new LoadingDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
        loadTypes();
    }

}
