/*
 * Handles taps on the bottom tabs. Each of the four tab ids selects tab page 0 to 3 in the
 * activity's tabHost and hides the overlay view if it is visible. For any view, the previous
 * selectedTab is deselected and the tapped view becomes selectedTab. So selectedTab must be set
 * before the first tap, or the deselect call fails.
 */
package com.selrador;

import android.view.View;

// 底部标签点击监听
class TabClickListener implements View.OnClickListener {

	final MainActivity activity;

	TabClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_1:
			activity.tabHost.setCurrentTab(0);
			if (activity.overlayView.getVisibility() == View.VISIBLE) {
				activity.overlayView.setVisibility(View.GONE);
			}
			break;
		case R.id.main_tab_2:
			activity.tabHost.setCurrentTab(1);
			
			if (activity.overlayView.getVisibility() == View.VISIBLE) {
				activity.overlayView.setVisibility(View.GONE);
			}
			break;
		case R.id.main_tab_3:
			activity.tabHost.setCurrentTab(2);
			
			if (activity.overlayView.getVisibility() == View.VISIBLE) {
				activity.overlayView.setVisibility(View.GONE);
			}
			break;
		case R.id.main_tab_4:
			activity.tabHost.setCurrentTab(3);
			
			if (activity.overlayView.getVisibility() == View.VISIBLE) {
				activity.overlayView.setVisibility(View.GONE);
			}
			break;
		default:	
		}
		
		activity.selectedTab.setSelected(false);
		v.setSelected(true);
		activity.selectedTab = v;
	}

}
