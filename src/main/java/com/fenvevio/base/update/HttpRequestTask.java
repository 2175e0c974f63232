/*
 * Runs one JSON POST off the main thread and reports the outcome to a ResultHandler as a Message.
 * onPreExecute builds a progress dialog, shown unless skipDialog is set. doInBackground calls
 * sendRequest, which first runs selectServer to pick a reachable server from
 * DApplication.serverUrls, then posts through JsonHttpClient. onPostExecute dismisses the dialog
 * and sends a Message whose what is the result code (0 success, 4 no network or no reachable
 * server or timeout, 10 other failure) and whose obj is the response. Call setMessage before
 * execute so the text is in place when onPreExecute runs.
 */
package com.fenvevio.base.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.fenvevio.base.DApplication;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public final class HttpRequestTask extends AsyncTask {
	private static final String logTag = HttpRequestTask.class.getName();
	private Activity activity = null;
	private boolean cancelable = true;
	private ResultHandler handler;
	private String message;
	private String path;
	private ProgressDialog progressDialog;
	private int resultCode;
	private boolean reserved = false;
	private boolean skipDialog;

	public HttpRequestTask(Activity activity, ResultHandler handler, String action) {
		this.activity = activity;
		this.handler = handler;
		this.path = action;
	}

	public HttpRequestTask(Activity activity, ResultHandler handler, String action, boolean skipDialog) {
		this.activity = activity;
		this.handler = handler;
		this.path = action;
		this.skipDialog = skipDialog;
	}

	// Checks the network and switches to the first known server that answers.
	public static boolean selectServer(Context context){
		boolean result = false;
		// baseUrl is cleared first so the empty check below tells whether any server answered; if
		// none did, it stays empty.
		DApplication.baseUrl = "";
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null){
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null){
				if (networkInfo.isAvailable()){
					result = true;
				}else{
					result = false;
					Log.i(logTag, "当前手机无网络3...");
				}
			}else{
				result = false;
				Log.i(logTag, "当前手机无网络2...");
			}
		}else{
			result = false;
			Log.i(logTag, "当前手机无网络1...");
		}
		if (result){
			// Servers are tried in list order, and the loop stops at the first one that connects
			// within the one-second timeout. Both baseUrl and apiUrl then take that entry
			// unchanged.
			for (int i = 0; i < DApplication.serverUrls.size(); i++){
				String server = (String) DApplication.serverUrls.get(i);
				try{
					HttpURLConnection conn = (HttpURLConnection) new URL(server).openConnection();
					conn.setConnectTimeout(1000);
					conn.setReadTimeout(500);
					conn.connect();
					conn.disconnect();
					DApplication.baseUrl = server;
					DApplication.apiUrl = server;
					Log.i(logTag, server + " test ok");
					break;
				}catch (Exception e){
					Log.i(logTag, e.getMessage());
					Log.i(logTag, server + " test fail");
					e.printStackTrace();
				}
			}

			if (!"".equals(DApplication.baseUrl)){
				result = true;
			}else{
				result = false;
			}

		}

		Log.i(logTag, DApplication.baseUrl + " is now service");
		return result;

	}

	@Override
	public Object doInBackground(Object... params){
		// Only the first parameter is used; it must be a JSONObject carrying the "e" and "d"
		// fields that JsonHttpClient reads.
		return sendRequest((JSONObject) params[0]);

	}

	protected final void onCancelled(){
		super.onCancelled();
		cancel(true);
	}

	@Override
	protected void onPostExecute(Object result){
		deliverResult((JSONObject) result);
	}

	@Override
	protected final void onPreExecute(){
		super.onPreExecute();
		// The dialog is created even when skipDialog is set, because deliverResult dismisses it
		// unconditionally.
		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setCanceledOnTouchOutside(false);
		if (this.cancelable)
			this.progressDialog.setCancelable(false);

		this.progressDialog.setMessage(this.message);
		if (!this.skipDialog){
			this.progressDialog.show();
		}
	}

	public final HttpRequestTask setMessage(String message){
		this.message = message;
		return this;
	}

	public JSONObject sendRequest(JSONObject... params){
		JSONObject result = new JSONObject();
		// resultCode is a field that deliverResult reads later on the main thread. A failed server
		// selection skips the post and returns an empty JSONObject with code 4.
		if (!selectServer(this.activity)){
			this.resultCode = 4;
		}else{
			try{
				result = JsonHttpClient.postJson(this.path, params[0]);
				System.out.println("Debug-Info: ---- " + logTag + ".$params.length: " + params.length);
				this.resultCode = 0;
			}catch (Exception exception){
				exception.printStackTrace();
				// Connect and socket timeouts map to 4, the same as no network. Any other
				// exception, including JSON parse errors and non-200 statuses raised by
				// JsonHttpClient, maps to 10.
				if ((exception instanceof ConnectTimeoutException) || (exception instanceof SocketTimeoutException)){
					this.resultCode = 4;
				}else{
					this.resultCode = 10;
				}
			}

		}
		return result;

	}
	
	/* 发送已返回的请求结果 */
	protected void deliverResult(JSONObject jo){
		super.onPostExecute(jo);
		this.progressDialog.dismiss();
		Message msg = new Message();
		msg.what = this.resultCode;
		msg.obj = jo;
		this.handler.sendMessage(msg);
	}

}
