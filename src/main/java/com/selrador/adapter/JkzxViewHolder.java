/*
 * Caches a news row's image and four text views for reuse.
 */
package com.selrador.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 健康资讯视图辅助类
 *
 */
class JkzxViewHolder {
	ImageView image;
	TextView time;
	TextView title;
	TextView type;
	TextView source;

}
