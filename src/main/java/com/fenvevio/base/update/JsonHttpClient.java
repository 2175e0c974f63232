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
	public static JSONObject postJson(String action, JSONObject paramJSONObject) throws Exception{
		HttpClient client = null;
		String responseText = null;
		JSONObject result = null;
		Exception failure = null;
		try{
			String url = DApplication.apiUrl.concat(action);
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			client = new DefaultHttpClient(params);
			HttpPost request = new HttpPost(url);
			if (!"".equals(DApplication.sessionId)){
				request.setHeader("Cookie", "JSESSIONID=" + DApplication.sessionId);
			}

			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("e", paramJSONObject.optString("e")));
			postParams.add(new BasicNameValuePair("pdata", paramJSONObject.optJSONObject("d").toString()));
			request.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));

			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = response.getEntity();
				if ((entity.getContentEncoding() != null)
						&& ("gzip".equalsIgnoreCase(entity.getContentEncoding().getValue()))){
					InputStream localInputStream = AndroidHttpClient.getUngzippedContent(entity);
					ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
					byte[] arrayOfByte = new byte[1024];
					int i;
					while ((i = localInputStream.read(arrayOfByte)) != -1){
						localByteArrayOutputStream.write(arrayOfByte, 0, i);
					}
					localByteArrayOutputStream.close();
					localInputStream.close();
					String str2 = new String(localByteArrayOutputStream.toByteArray());
					responseText = str2;
				}else{
					String str3 = EntityUtils.toString(entity, "UTF-8");
					responseText = str3;
				}
			}else{
				responseText = null;
				failure = new IOException("HTTP " + response.getStatusLine().getStatusCode());
			}
		}catch (Exception exception){
			// a failed request goes back to the caller, which sets its result code from it
			failure = exception;
		}

		if (client != null){
			client.getConnectionManager().shutdown();
		}
		if (failure != null){
			throw failure;
		}

		// The response is either an object or an array; both are wrapped under "pdata".
		try{
			JSONObject resultObject = new JSONObject().put("pdata", new JSONObject(responseText));
			return resultObject;
		}catch (JSONException localJSONException){
			try{
				result = new JSONObject().put("pdata", new JSONArray(responseText));
			}catch (JSONException localJSONException1){
				throw localJSONException;
			}
		}

		return result;
	}
}
