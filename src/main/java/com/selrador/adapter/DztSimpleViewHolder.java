/*
 * Caches a text-only activity row's five text views for reuse.
 */
package com.selrador.adapter;

import android.widget.TextView;

class DztSimpleViewHolder {
	TextView title;
	TextView date;
	TextView source;
	TextView contact;
	TextView address;
}
