/*
 * Callback contract for reporting a selected position as an int.
 */
package com.fenvevio.base.widget;

public interface OnPositionListener {
	public void onPositionSelected(int position);
}
