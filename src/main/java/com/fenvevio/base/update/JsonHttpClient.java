/*
 * Sends one form-encoded POST to DApplication.apiUrl plus an action path and returns the reply
 * parsed as JSON. The request's "e" field and "d" object become the form fields "e" and "pdata",
 * and a non-empty sessionId is sent as a JSESSIONID cookie. Network errors and non-200 statuses
 * are held until the client's connection manager is shut down, then rethrown to HttpRequestTask,
 * which turns them into result codes.
 */
package com.fenvevio.base.update;

import android.annotation.SuppressLint;
import android.net.http.AndroidHttpClient;

import com.fenvevio.base.DApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHttpClient {
	private static String tag = JsonHttpClient.class.getSimpleName();

	@SuppressLint("NewApi")
	public static JSONObject postJson(String action, JSONObject json) throws Exception{
		HttpClient client = null;
		String responseText = null;
		JSONObject result = null;
		Exception failure = null;
		try{
			// The action is appended with no separator, so the slash between them must come from
			// apiUrl or from the action itself.
			String url = DApplication.apiUrl.concat(action);
			BasicHttpParams params = new BasicHttpParams();
			// Allows 30 s to connect and 20 s of socket inactivity, far longer than the probe
			// timeouts in selectServer.
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			client = new DefaultHttpClient(params);
			HttpPost request = new HttpPost(url);
			if (!"".equals(DApplication.sessionId)){
				request.setHeader("Cookie", "JSESSIONID=" + DApplication.sessionId);
			}

			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("e", json.optString("e")));
			// optJSONObject gives null when "d" is missing or is not an object, and toString then
			// throws; the catch below holds that as the failure to rethrow.
			postParams.add(new BasicNameValuePair("pdata", json.optJSONObject("d").toString()));
			request.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));

			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = response.getEntity();
				// Gzip bodies are unpacked by hand and turned into a String with the platform
				// default charset, while plain bodies are decoded as UTF-8.
				if ((entity.getContentEncoding() != null)
						&& ("gzip".equalsIgnoreCase(entity.getContentEncoding().getValue()))){
					InputStream in = AndroidHttpClient.getUngzippedContent(entity);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int count;
					while ((count = in.read(buffer)) != -1){
						out.write(buffer, 0, count);
					}
					out.close();
					in.close();
					responseText = new String(out.toByteArray());
				}else{
					responseText = EntityUtils.toString(entity, "UTF-8");
				}
			}else{
				responseText = null;
				failure = new IOException("HTTP " + response.getStatusLine().getStatusCode());
			}
		}catch (Exception exception){
			// a failed request goes back to the caller, which sets its result code from it
			failure = exception;
		}

		// Shutting down here releases the connection on both the success and the failure path,
		// before any exception is rethrown.
		if (client != null){
			client.getConnectionManager().shutdown();
		}
		if (failure != null){
			throw failure;
		}

		// The response is either an object or an array; both are wrapped under "pdata".
		try{
			return new JSONObject().put("pdata", new JSONObject(responseText));
		}catch (JSONException e){
			try{
				result = new JSONObject().put("pdata", new JSONArray(responseText));
			}catch (JSONException arrayException){
				// If neither parse works, the object parse error is rethrown, and HttpRequestTask
				// maps it to code 10.
				throw e;
			}
		}

		return result;
	}
}
