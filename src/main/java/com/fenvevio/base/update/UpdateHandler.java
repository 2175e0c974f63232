/*
 * Bound to the looper of the thread that builds the UpdateManager, it turns DownloadThread's
 * messages into UI work: 1 copies manager.progress into the progress bar, 2 starts installation.
 */
package com.fenvevio.base.update;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final UpdateManager manager;
	
	UpdateHandler(UpdateManager updateManager) {
		this.manager = updateManager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 正在下载
		case 1:
			manager.progressBar.setProgress(manager.progress);
			break;
		// 下载结束
		case 2:
			manager.installApk();
			break;
		default:
			break;
		}
	}	
}
