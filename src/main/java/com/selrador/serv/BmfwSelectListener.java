/*
 * Records a selected position as the request screen's serviceIndex, then uses that index to copy
 * the matching entry of serviceIds into serviceId.
 */
package com.selrador.serv;

import com.fenvevio.base.widget.OnPositionListener;

class BmfwSelectListener implements OnPositionListener {

	final BmfwReqActivity activity;

	BmfwSelectListener(BmfwReqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositionSelected(int position) {
		activity.serviceIndex = position;
		activity.serviceId = activity.serviceIds[activity.serviceIndex];
	}
}
