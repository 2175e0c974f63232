/*
 * Caches a picture-backed activity row's container and five text views for reuse.
 */
package com.selrador.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class DztViewHolder {
	RelativeLayout background;
	TextView title;
	TextView startTime;
	TextView address;
	TextView number;
	TextView joinButton;

}
