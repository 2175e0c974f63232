/*
 * Binds a JSONArray of service records to recycled list rows showing service name, service time,
 * contact name, contact mobile and address, each copied as plain text. A ServiceViewHolder kept as
 * the row's tag caches the five text views so recycled rows skip the lookups.
 */
package com.selrador.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrador.R;

import org.json.JSONArray;

@SuppressLint("InflateParams")
public class ServiceListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private JSONArray data = new JSONArray();
	
	/**
	 * Only the inflater is kept from the context; the rows need nothing else from it.
	 */
	public ServiceListAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Swaps the array reference only; the list changes once the caller notifies the adapter.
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ServiceViewHolder viewHolder;
		if(view == null){
			view =  inflater.inflate(R.layout.yl_dd_item, null);
			viewHolder = new ServiceViewHolder();
			viewHolder.serviceName = (TextView)view.findViewById(R.id.textView1);
			viewHolder.serviceTime = (TextView)view.findViewById(R.id.textView2);
			viewHolder.contactName = (TextView)view.findViewById(R.id.textView3);
			viewHolder.contactMobile = (TextView)view.findViewById(R.id.textView4);
			viewHolder.address = (TextView)view.findViewById(R.id.textView5);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ServiceViewHolder)view.getTag();
		}
		
		// Each entry is read as a JSON object, and a missing key shows as empty text since
		// optString defaults to an empty string.
		viewHolder.serviceName.setText(data.optJSONObject(position).optString("servicename"));
		viewHolder.serviceTime.setText(data.optJSONObject(position).optString("servicetime"));
		viewHolder.contactName.setText(data.optJSONObject(position).optString("contactname"));
		viewHolder.contactMobile.setText(data.optJSONObject(position).optString("contactmobile"));
		viewHolder.address.setText(data.optJSONObject(position).optString("address"));
		
		return view;
	}
}
