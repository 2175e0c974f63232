/*
 * Binds a JSONArray of activity records to text-only list rows, caching each row's five text views
 * in a DztSimpleViewHolder kept as the row's tag. Each row shows a bracketed section name before
 * the title, the contact name and mobile, the start date, the source and the address.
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
public class DztSimpleAdapter extends BaseAdapter {

	private Context context = null;
	private JSONArray data = new JSONArray();
	
	public DztSimpleAdapter(Context context){
		this.context = context;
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
		DztSimpleViewHolder viewHolder;

	    if(view == null){
	    	viewHolder = new DztSimpleViewHolder();
	        // Only new rows are inflated; recycled rows reuse the holder cached in their tag.
	        view =  LayoutInflater.from(context).inflate(R.layout.yl_dzt_list_item, null);
	        viewHolder.title = (TextView)view.findViewById(R.id.textView2);
	        viewHolder.date = (TextView)view.findViewById(R.id.textView3);
	        viewHolder.source = (TextView)view.findViewById(R.id.textView4);
	        viewHolder.contact = (TextView)view.findViewById(R.id.textView5);
	        viewHolder.address = (TextView)view.findViewById(R.id.textView6);
	        view.setTag(viewHolder);
	    }else{
	        viewHolder = (DztSimpleViewHolder)view.getTag();
	    }
		
	    // Example: sectionname "A" and title "B" give 【A】- B; missing keys become empty text since
	    // optString defaults to empty.
	    viewHolder.title.setText("【"+data.optJSONObject(position).optString("sectionname")+"】- "+data.optJSONObject(position).optString("title"));
	    // The contact name and mobile number are joined with no separator between them.
	    viewHolder.contact.setText("联系人："+data.optJSONObject(position).optString("contactname")+
	    		data.optJSONObject(position).optString("contactmobile"));
	    viewHolder.date.setText("活动日期："+data.optJSONObject(position).optString("starttime"));
	    viewHolder.source.setText("来源："+data.optJSONObject(position).optString("source"));
	    viewHolder.address.setText(data.optJSONObject(position).optString("address"));
	    
		return view;
	}

}
