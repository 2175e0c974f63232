/*
 * Checks the server for a newer app version and takes the user through download and install.
 * checkUpdate runs isUpdateAvailable on a background thread, which posts a version request and
 * stores the reply in updateInfo. The result goes back through handler to show either the update
 * prompt or a "no update" toast. Confirming the prompt calls showProgressDialog, which starts
 * DownloadThread; that thread writes savePath and progress, and its handler messages update
 * progressBar and finally call installApk. The package-private fields are the state shared with
 * the thread, the handler and the listeners.
 */
package com.fenvevio.base.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenvevio.base.DApplication;
import com.fenvevio.base.util.ServiceRequest;
import com.selrador.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "InflateParams"})
public class UpdateManager {

	final String logTag = UpdateManager.class.getSimpleName();

	// Set by UpdateCancelListener; DownloadThread checks it after each chunk written.
	boolean cancelled = false;

	// Built with the manager, so it posts to the constructing thread's looper; that thread must
	// have a Looper, and checkUpdate and DownloadThread both use it to reach that thread.
	Handler handler = new UpdateHandler(this);

	private Context context = null;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * 向用户提示新版本下载
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.base_icon_warning);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		builder.setPositiveButton(R.string.soft_update_updatebtn, new UpdateConfirmListener(this));
		builder.setNegativeButton(R.string.soft_update_later, new UpdateLaterListener(this));
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	private void startDownload() {
		new DownloadThread(this).start();
	}

	/**
	 * 安装APK文件
	 */
	final void installApk() {
		// Rebuilds the path DownloadThread wrote to from savePath and the same name entry; when
		// the file is missing or resolves outside savePath, nothing is opened.
		File apkfile = new File(savePath, (String) updateInfo.get("name"));
		if (apkfile.exists() && isInSaveDir(apkfile)) {
			Log.i(logTag, "******** apkfile.toString(): " + apkfile.toString());
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}

	// The same canonical-prefix test as DownloadThread.isWithin, run against savePath; any
	// IOException counts as outside.
	private boolean isInSaveDir(File target) {
		try {
			String base = new File(savePath).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return target.getCanonicalPath().startsWith(base);
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void checkUpdate() {
		// 网络请求在后台线程进行，结果回到主线程显示
		new Thread() {
			@Override
			public void run() {
				// available is final so the Runnable can capture it; the dialog or toast is then
				// shown on the handler's thread.
				final boolean available = isUpdateAvailable();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (available) {
							showUpdateDialog();
						} else {
							Toast.makeText(context, R.string.soft_update_no, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}.start();
	}

	public int getVersionCode() {
		// Falls back to 0 when the package lookup fails, so any positive server version then
		// counts as newer.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	protected String getVersionName() {
		// Stays empty when the package lookup fails.
		String versionName = "";
		try {
			// 获取软件版本名称，对应AndroidManifest.xml下android:versionName
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public boolean isUpdateAvailable() {
		int versionCode = getVersionCode();

		boolean isAvailable = false;
		// Cleared first so a failed request leaves null and the final comparison returns false
		// instead of reusing an earlier reply.
		updateInfo = null;

		// With no network the method returns at once, with updateInfo null.
		if (!NetworkUtil.isNetworkAvailable(this.context)) {
			return false;
		}

		try {
			String serviceUrl = DApplication.baseUrl.concat("/services1");

			Log.i(logTag, "Debug-Info: isUpdate() $getVer...");

			// 初始化Http传输参数，并设置连接超时
			BasicHttpParams httpPm = new BasicHttpParams();

			// 3 s to open the connection, 10 s of silence allowed while reading the reply.
			HttpConnectionParams.setConnectionTimeout(httpPm, 3000);
			HttpConnectionParams.setSoTimeout(httpPm, 10000);

			// 实例化http客户端
			HttpClient httpClient = new DefaultHttpClient(httpPm);

			// 构建http请求
			HttpPost httpPost = new HttpPost(serviceUrl);

			// cookie设置
			httpPost.setHeader("Cookie", "JSESSIONID=" + DApplication.sessionId);

			// The business payload carries this app's version name and code; buildPlanRequest
			// wraps it with a request id, the user id and the service name.
			JSONObject bizJson = new JSONObject();
			bizJson.put("cappCode", "WLAPP");
			bizJson.put("cversionDesc", getVersionName());
			bizJson.put("iversionCode", getVersionCode());

			// 构建请求数据
			JSONObject reqJson = ServiceRequest.buildPlanRequest("health.sysversion.upload", "RMK", bizJson);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The envelope is sent as two form fields: e as is, and the d object as JSON text
			// under pdata.
			params.add(new BasicNameValuePair("e", reqJson.optString("e")));
			params.add(new BasicNameValuePair("pdata", reqJson.optJSONObject("d").toString()));

			// 设置httpPost请求参数
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			HttpResponse httpResponse = httpClient.execute(httpPost);
			// On any status other than 200 strResult stays null and the parse below fails into the
			// catch, leaving updateInfo null.
			String strResult = null;
			// 请求成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			}

			// 关闭连接
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();

			JSONObject respJson = new JSONObject(strResult);

			// 如果错误，则退出
			if (!respJson.optString("sts").equals("0")) {
				// Any sts other than "0" returns false before updateInfo is filled.
				return false;
			}

			// 获得版本
			JSONObject jbizReq = respJson.optJSONObject("biz");

			// 保存升级信息
			updateInfo = new HashMap<String, String>();
			// getString throws when IVersionCode, CVersionDesc or CDownloadUrl is absent, which
			// ends in the catch; CUpdateDesc is optional and becomes "" when absent.
			updateInfo.put("version", jbizReq.getString("IVersionCode"));
			updateInfo.put("name", jbizReq.getString("CVersionDesc"));
			updateInfo.put("desc", jbizReq.optString("CUpdateDesc"));
			updateInfo.put("url", jbizReq.getString("CDownloadUrl"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The server version must be strictly greater: server "12" against installed 11 gives
		// true, "11" gives false.
		if (updateInfo != null && Integer.valueOf((String) updateInfo.get("version")) > versionCode) {
			isAvailable = true;
		}

		return isAvailable;
	}

	// Builds and shows the dialog before starting the thread, so progressBar and progressDialog
	// are set before DownloadThread or the handler touch them.
	public void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.base_icon_warning);
		builder.setTitle(R.string.soft_updating);
		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.base_soft_update_progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.update_progress);

		builder.setView(v);
		// 取消更新
		builder.setNegativeButton(R.string.soft_update_cancel, new UpdateCancelListener(this));
		progressDialog = builder.create();
		progressDialog.show();
		startDownload();
	}

	/* 获取升级信息 */
	public HashMap getUpdateInfo() {
		return updateInfo;
	}

	/* 升级信息 */
	HashMap updateInfo;

	/* 下载包保存路径 */
	String savePath;

	/* 记录进度条数量 */
	int progress;

	/* 进度条 */
	ProgressBar progressBar;

	Dialog progressDialog;
}
