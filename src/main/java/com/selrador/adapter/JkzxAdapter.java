/*
 * Binds a JSONArray of news records to recycled rows showing type, source, title and time, with an
 * image loaded in the background. Child views are cached in a JkzxViewHolder kept as the row's
 * tag. The image view's tag holds the record's image address, which JkzxBackgroundTask compares
 * with the loaded address so a late image lands only on a row still showing that record.
 */
package com.selrador.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvevio.base.widget.ImageLoader;
import com.selrador.R;

import org.json.JSONArray;

/**
 * 健康资讯适配器
 *
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class JkzxAdapter extends BaseAdapter {

	private JSONArray data = new JSONArray();
	Context context = null;
	private ImageLoader imageLoader;
	
	public JkzxAdapter(Context context){
		this.context = context;
		// One loader is created with the adapter and shared by every row it binds.
		imageLoader = new ImageLoader();
	}
	// Swaps the array reference only; rows change once the caller notifies the adapter.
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
		JkzxViewHolder viewHolder;

	    if(view == null){
	    	viewHolder = new JkzxViewHolder();
	        view =  LayoutInflater.from(context).inflate(R.layout.yl_jkzx_sub_item, null);
	        //图片
	        viewHolder.image = (ImageView)view.findViewById(R.id.imgJkzxSubItem);
	        //类型
	        viewHolder.type = (TextView)view.findViewById(R.id.tvJkzxSubItemType);
	        //来源
	        viewHolder.source = (TextView)view.findViewById(R.id.tvJkzxSubItemSource);
	        //标题
	        viewHolder.title = (TextView)view.findViewById(R.id.tvJkzxSubItemTitle);
	        //时间
	        viewHolder.time = (TextView)view.findViewById(R.id.tvJkzxSubItemTime);
	        view.setTag(viewHolder);
	    }else{
	        viewHolder = (JkzxViewHolder)view.getTag();
	    }
	    viewHolder.type.setText("类型："+data.optJSONObject(position).optString("stitle"));
	    viewHolder.source.setText("来源："+data.optJSONObject(position).optString("src"));
	    // Two leading spaces indent the title text.
	    viewHolder.title.setText("  "+data.optJSONObject(position).optString("title"));
	    viewHolder.time.setText("时间："+data.optJSONObject(position).optString("ctime"));
	    
	    // 复用的行先恢复默认背景，并记下本行的图片地址，别的行迟到的图片不会再画到这里
	    viewHolder.image.setBackgroundResource(R.color.picture_bg);
	    viewHolder.image.setTag(data.optJSONObject(position).optString("img"));
	    // optString gives an empty string for a missing img key, so such rows skip the load and
	    // keep the default background set above.
	    if(data.optJSONObject(position).optString("img")!=null && 
	    		!data.optJSONObject(position).optString("img").equals("")){
		    imageLoader.loadImage(viewHolder.image ,data.optJSONObject(position).optString("img"), new JkzxImageCallback(this));
	    }
	    return view;
	}

}
