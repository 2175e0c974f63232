/*
 * Caches a row's date text and the container its content items fill.
 */
package com.selrador.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class FreeLearnViewHolder {
	LinearLayout container;
	TextView date;
}
