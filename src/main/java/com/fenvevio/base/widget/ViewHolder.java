/*
 * Holds one list row's text and delete-image views so a recycled row skips findViewById.
 */
package com.fenvevio.base.widget;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	TextView textView;
	ImageView deleteImage;
	
	final JsonArrayAdapter adapter;
	
	ViewHolder(JsonArrayAdapter adapter){
		this.adapter = adapter;
	}
}
