/*
 * Binds a JSONArray of dated entries, each holding a content array, to list rows whose content is
 * rebuilt on every bind: the row's container is emptied and one child view is inflated per content
 * item. Items with a big picture get a picture layout filled through FreeLearnImageCallback; the
 * rest get a text layout with an optional small logo filled through FreeLearnSmallImageCallback.
 * Each child carries the item's id as its tag, which FreeLearnItemClickListener sends on when
 * tapped.
 */
package com.selrador.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvevio.base.widget.ImageLoader;
import com.selrador.R;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class FreeLearnAdapter extends BaseAdapter {
	
	private JSONArray data = new JSONArray();
	Context context = null;

	public FreeLearnAdapter(Context context){
		this.context = context;
	}
	
	public void setData(JSONArray data){
		this.data = data;
		// The image loader is only created here, so setData has to run before the list binds any
		// row; each call replaces the loader.
		imageLoader = new ImageLoader();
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
	
	private ImageLoader imageLoader;
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FreeLearnViewHolder viewHolder;
		
		if(view == null){
			viewHolder = new FreeLearnViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.yl_free_learn_sub_item, null);
			viewHolder.date = (TextView)view.findViewById(R.id.textView01);
			viewHolder.container = (LinearLayout) view.findViewById(R.id.llMfxContent);
			view.setTag(viewHolder);
		}else{
			viewHolder = (FreeLearnViewHolder)view.getTag();
		}
		
		viewHolder.date.setText(data.optJSONObject(position).optString("pubtime"));
		// A recycled row still holds the children of its previous entry, so they are removed
		// before this entry's items are added.
		viewHolder.container.removeAllViews();
		
		JSONArray jsonArray = data.optJSONObject(position).optJSONArray("content");
		// An entry with no content array shows only its date.
		if(jsonArray == null) return view;
		int len = jsonArray.length();
		for(int index = 0; index < len; index++){
			JSONObject jsonObject = jsonArray.optJSONObject(index);
			View subView = null;
			// optString returns an empty string for a missing key, so only a non-empty bigpic
			// selects the picture layout.
			if(jsonObject.optString("bigpic") != null && !"".equals(jsonObject.optString("bigpic"))){
				subView = LayoutInflater.from(context).inflate(R.layout.yl_free_learn_sub_item1, null);
				RelativeLayout relativeLayout = (RelativeLayout) subView.findViewById(R.id.rlMfxItem);
				imageLoader.loadImage(relativeLayout, jsonObject.optString("bigpic"), new FreeLearnImageCallback(this));
			}else{
				subView = LayoutInflater.from(context).inflate(R.layout.yl_free_learn_sub_item2, null);
				TextView tvLogo = (TextView)subView.findViewById(R.id.textView1);
				// Without a non-empty smallpic the logo view keeps whatever the layout gives it.
				if(jsonObject.optString("smallpic") != null && !"".equals(jsonObject.optString("smallpic"))){
					imageLoader.loadImage(tvLogo, jsonObject.optString("smallpic"), new FreeLearnSmallImageCallback(this));
				}
			}
			TextView tvTitle = (TextView)subView.findViewById(R.id.textView2);
			tvTitle.setText(jsonObject.optString("title"));
			// The id string as tag is what the click listener passes to the content screen.
			subView.setTag(jsonObject.optString("id"));
			subView.setOnClickListener(new FreeLearnItemClickListener(this));
			viewHolder.container.addView(subView);
		}
		
		return view;
	}
}
