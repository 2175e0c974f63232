/*
 * Feeds a JSONArray to a list view. The row count comes from the array, but each row's text comes
 * from the separately set labels array at the same index. Rows reuse an inflated layout through a
 * ViewHolder kept as the view's tag. Each row's text and delete image get fresh click listeners
 * carrying the row position, and the delete listener reports to the handler passed to the
 * constructor.
 */
package com.fenvevio.base.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrador.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class JsonArrayAdapter extends BaseAdapter {

	private Activity activity = null;
	private JSONArray data = new JSONArray();	// 源数据
	private String[] labels = null;
	Handler handler;
	
	/**
	 * handler receives the delete messages sent from rows.
	 */
	public JsonArrayAdapter(Activity activity, Handler handler, JSONArray data){
		this.activity = activity;
		this.handler = handler;
		this.data = data;
	}
	
	/**
	 * 设置每行显示的文字
	 */
	public void setLabels(String[] labels){
		this.labels = labels;
	}
	
	
	public int getCount() {
		return data.length();
	}

	public Object getItem(int pos){
		Object item;
		
		try {
			// An index the array cannot resolve gives an empty JSONObject instead of throwing.
			item = data.get(pos);
		} catch (JSONException e) {
			e.printStackTrace();
			item = new JSONObject();
		}
		
		return item;
	}
	
	
	public long getItemId(int pos){
		return pos;
	}
	
	
	public View getView(final int pos, View convertView,  ViewGroup parent){
		ViewHolder viewHolder;
		
		if(convertView == null){
			viewHolder = new ViewHolder(this);
			
			convertView = LayoutInflater.from(activity).inflate(R.layout.base_eds_opt_item, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.item_text);
			viewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.delImage);
			
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// setLabels must be called before the list draws, with at least getCount() entries; a null
		// or shorter labels array throws here.
		viewHolder.textView.setText(labels[pos]);
		viewHolder.textView.setOnClickListener(new DeleteItemClickListener(this, pos));
		viewHolder.deleteImage.setOnClickListener(new DeleteClickListener(this, pos));
	
		return convertView;
	}
}
