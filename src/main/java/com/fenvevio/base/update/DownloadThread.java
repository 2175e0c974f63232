/*
 * Downloads the update package named in the manager's update info into a download folder on
 * external storage, on its own thread. It reads the URL and file name from
 * UpdateManager.updateInfo and writes savePath back. It reports through manager.handler: message 1
 * after each read refreshes the progress bar, and message 2 when the stream ends makes the handler
 * start installation. The loop also checks manager.cancelled, which the cancel button sets. The
 * progress dialog is dismissed whether the download finished, was cancelled or failed.
 */
package com.fenvevio.base.update;

import android.os.Environment;
import android.util.Log;

import com.fenvevio.base.DApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread {
	final UpdateManager manager;

	DownloadThread(UpdateManager updateManager) {
		this.manager = updateManager;
	}

	@Override
	public void run() {
		try {
			// 判断SD卡是否存在，并且是否具有读写权限
			Log.i(manager.logTag, "downloadApkThread...");
			// Without mounted external storage nothing is downloaded, but the dialog is still
			// dismissed at the end.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 获得存储卡的路径
				String sdpath = Environment.getExternalStorageDirectory() + "/";
				manager.savePath = sdpath + "download";
				URL url = new URL((String) manager.updateInfo.get("url"));

				Log.i(manager.logTag, "******* DownLoad.Url :" + url.toString());

				// 创建连接
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				// cookie设置
				conn.setRequestProperty("Cookie", "JSESSIONID=" + DApplication.sessionId);

				conn.setRequestMethod("GET");
				conn.connect();

				// 获取文件大小
				int length = conn.getContentLength();
				// 创建输入流
				InputStream is = conn.getInputStream();

				File file = new File(manager.savePath);
				// 判断文件目录是否存在
				if (!file.exists()) {
					file.mkdirs();
				}
				File apkFile = new File(manager.savePath, (String) manager.updateInfo.get("name"));
				// The canonical-path check rejects a server-supplied name that resolves outside
				// the download folder, such as "../x.apk"; the IOException skips the write and
				// lands in the catch below.
				if (!isWithin(file, apkFile)) {
					throw new IOException("Invalid file name: " + manager.updateInfo.get("name"));
				}

				Log.i(manager.logTag, "******** $mSavePath: " + manager.savePath + ",$FileName: " + (String) manager.updateInfo.get("name"));

				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				// 缓存
				byte buf[] = new byte[1024];
				// 写入到文件中
				do {
					int numread = is.read(buf);
					// The progress value is count over content length as a percentage, e.g. 512000
					// of 1024000 bytes gives 50.
					count += numread;
					// 计算进度条位置
					manager.progress = (int) (((float) count / length) * 100);
					// 更新进度
					manager.handler.sendEmptyMessage(1);
					// is.read returns -1 at end of stream; that sends message 2 so the handler
					// installs, and stops before writing.
					if (numread <= 0) {
						// 下载完成通知安装
						manager.handler.sendEmptyMessage(2);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!manager.cancelled);// 点击取消就停止下载.

				fos.close();
				is.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 取消下载对话框显示
		try {
			manager.progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when target's canonical path lies under dir; the appended separator keeps
	 * a sibling folder such as "download2" from matching "download".
	 */
	private static boolean isWithin(File dir, File target) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.getCanonicalPath().startsWith(base);
	}
}
