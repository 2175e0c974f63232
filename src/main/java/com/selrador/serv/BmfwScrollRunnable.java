/*
 * Scrolls the segment bar so that the selected segment's left edge sits 100 pixels in from the
 * start, but only when the bar has more than three children and the index is above 2.
 */
package com.selrador.serv;

class BmfwScrollRunnable implements Runnable {

	final BmfwReqActivity activity;

	BmfwScrollRunnable(BmfwReqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.segmentBar.getChildCount() > 3
				&& activity.serviceIndex > 2) {
			activity.scrollView.scrollTo(activity.segmentBar.getChildAt(
					activity.serviceIndex).getLeft() - 100, 0);
		}
	}

}
