/*
 * Builds the JSON request envelope used for service calls: an outer object with e and d, where d
 * carries request id, user id, client id, service id, status, remark, version, token and the biz
 * payload. generateRequestId gives a 19-character id: 14 digits of local time to the second plus 5
 * random digits, so two ids made in the same second differ only by chance. The two helpers fix e
 * to "PLAN" and fill the shared fields.
 */
package com.fenvevio.base.util;

import android.annotation.SuppressLint;
import android.os.Message;

import com.fenvevio.base.DApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public final class ServiceRequest {

	static Message cachedMessage = null;

	@SuppressLint("SimpleDateFormat")
	public static String generateRequestId() {
		// 采用时间（精确到秒）加5位随机数字，进行主键的生成
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

		String nowDateTime = dateFormat.format(new Date());

		char[] fiveStr = "0123456789".toCharArray();

		Random random = new Random();

		int i = 0;
		StringBuffer sb = new StringBuffer();

		while (i < 5) {
			// Each pass picks one of the ten digits with equal chance.
			int index = random.nextInt(fiveStr.length);
			sb.append(fiveStr[index]);
			i++;
		}

		return nowDateTime.concat(sb.toString());
	}

	public static JSONObject buildRequest(String e, String bid, String uid, String cid, String sid, String sts, String rmk, String ver, String tok, JSONObject jbiz) throws JSONException {
		JSONObject jData = new JSONObject();
		jData.put("bid", bid);
		jData.put("uid", uid);
		jData.put("cid", cid);
		jData.put("sid", sid);
		jData.put("sts", sts);
		jData.put("rmk", rmk);
		jData.put("ver", ver);
		jData.put("tok", tok);
		jData.put("biz", jbiz);

		JSONObject jReq = new JSONObject();
		jReq.put("e", e);
		jReq.put("d", jData);
		return jReq;
	}

	public static JSONObject buildPlanRequest(String sid, String rmk, JSONObject jbiz) throws JSONException {
		// Same as buildRmkRequest except that the caller chooses rmk; UpdateManager passes "RMK",
		// which makes the two identical.
		return buildRequest("PLAN", generateRequestId(), DApplication.userId, "YOUR_CLIENT_ID", sid, "0", rmk, "1", "", jbiz);
	}

	public static JSONObject buildRmkRequest(String sid, JSONObject jbiz) throws JSONException {
		return buildRequest("PLAN", generateRequestId(), DApplication.userId, "YOUR_CLIENT_ID", sid, "0", "RMK", "1", "", jbiz);
	}
}
