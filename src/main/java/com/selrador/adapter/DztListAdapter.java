/*
 * Binds a JSONArray of activity records to recycled list rows showing title, start time, place,
 * head count and a sign-up button, and starts a background image load for each row that has a
 * picture address. Each row's child views are cached in a DztViewHolder kept as the row's tag. The
 * sign-up button carries the record's JSON text as its tag, which DztItemClickListener parses on
 * tap. The picture container carries the picture address as its tag, so DztBackgroundTask applies
 * a late image only to a row still showing that address.
 */
package com.selrador.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvevio.base.widget.ImageLoader;
import com.fenvevio.base.widget.XDListView;
import com.selrador.R;

import org.json.JSONArray;

public class DztListAdapter extends BaseAdapter {

	/**
	 * Package-visible so the click listener can start activities with it and the image callback
	 * can cast it to Activity to reach the main thread.
	 */
	Context context = null;
	private LayoutInflater inflater;
	private XDListView listView = null;
	private JSONArray data = new JSONArray();
	private ImageLoader imageLoader;
	
	public DztListAdapter(Context context,XDListView listView){
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader();
		this.listView = listView;
	}
	
	/**
	 * Swaps the array reference only; rows change once the caller notifies the adapter.
	 */
	public void setData(JSONArray data){
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the JSON record at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
	    DztViewHolder viewHolder;

	    // A null view means there is no row to recycle, so one is inflated and its child views are
	    // looked up once and cached in the holder.
	    if(view == null){
	    	viewHolder = new DztViewHolder();
	        view =  inflater.inflate(R.layout.yl_dzt_sub_item, null);
	        viewHolder.title = (TextView)view.findViewById(R.id.textView1);
	        viewHolder.address = (TextView)view.findViewById(R.id.textView3);
	        viewHolder.number = (TextView)view.findViewById(R.id.textView5);
	        viewHolder.startTime = (TextView)view.findViewById(R.id.textView6);
	        viewHolder.joinButton = (TextView)view.findViewById(R.id.textView4);
	        viewHolder.background = (RelativeLayout)view.findViewById(R.id.rlDZTBackground);
	        view.setTag(viewHolder);
	    }else{
	        viewHolder = (DztViewHolder)view.getTag();
	    }
		
	    // Each entry is read as a JSON object; missing keys show as empty text because optString
	    // defaults to an empty string.
	    viewHolder.title.setText(data.optJSONObject(position).optString("title"));
	    viewHolder.startTime.setText("活动时间："+data.optJSONObject(position).optString("starttime"));
	    viewHolder.address.setText("活动地点："+data.optJSONObject(position).optString("address"));
	    viewHolder.number.setText("召集人数："+data.optJSONObject(position).optString("number")+" 人");
	    //当前活动是否能参加
	    if(!data.optJSONObject(position).optBoolean("canjoin")){
	    	// optBoolean defaults to false, so a record without a canjoin key is shown as expired
	    	// with the button disabled.
	    	viewHolder.joinButton.setEnabled(false);
	    	viewHolder.joinButton.setText("活动\n过期");
	    }else{
	    	viewHolder.joinButton.setEnabled(true);
		    viewHolder.joinButton.setText("我要\n报名");
	    }
		
	    // The whole record as text goes in the button's tag; the click listener parses it back to
	    // read the id.
	    viewHolder.joinButton.setTag(data.optJSONObject(position).toString().trim());
		viewHolder.joinButton.setOnClickListener(new DztItemClickListener(this));
		//图片
		// 复用的行先恢复默认背景，并记下本行的图片地址，别的行迟到的图片不会再画到这里
		viewHolder.background.setBackgroundResource(R.color.picture_bg);
		viewHolder.background.setTag(data.optJSONObject(position).optString("picurl"));
		// optString gives an empty string for a missing picurl, so such rows skip the load and
		// keep the default background set above.
		if(data.optJSONObject(position).optString("picurl")!=null && !"".equals(data.optJSONObject(position).optString("picurl"))){
			imageLoader.loadImage(viewHolder.background, data.optJSONObject(position).optString("picurl"), new DztImageCallback(this));
		}
		return view;
	}
}
