/*
 * Application object that sets up process-wide state at startup. onCreate resolves a device
 * identifier, loads the "Dev" configuration, points baseUrl and apiUrl at its server, and records
 * that URL in serverUrls. It then opens shared preferences and starts a background sync task. The
 * public static fields are shared by all requests: HttpRequestTask.selectServer rewrites baseUrl
 * and apiUrl from serverUrls, and JsonHttpClient reads apiUrl and sessionId for every post.
 */
package com.fenvevio.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fenvevio.base.update.AppConfig;
import com.fenvevio.base.update.AppConfigLoader;
import com.fenvevio.base.update.DeviceIdGenerator;

import java.util.LinkedList;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class DApplication extends Application {
	static String tag = DApplication.class.getSimpleName();
	public static String serverIp = "203.0.113.10";
	public static String serverPort = "8888";
	public static String contextPath = "IHealth";
	public static String environment = "beta";
	public static String versionTag = "";
	public static String baseUrl = "http://" + serverIp + ":" + serverPort + "/"
			+ contextPath;
	private static DApplication instance = null;
	public static int maxServers = 10;
	/**
	 * Candidate API roots, tried in list order by HttpRequestTask.selectServer; onCreate appends
	 * the configured one.
	 */
	public static LinkedList serverUrls = new LinkedList();
	public static String apiUrl = baseUrl + "/";
	public static String sessionId = "";
	public static String userToken = "";
	public static JSONObject header = new JSONObject();
	public static String deviceId = "";
	public static String deviceCode = "";
	public static String userId = "";
	public static JSONObject userInfo;
	public static JSONObject params = new JSONObject();
	private static AppConfig config = null;
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	public boolean enabled = true;

	@SuppressLint({ "InlinedApi", "NewApi" })
	public String resolveDeviceId() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		if ((deviceId == null) || (deviceId.matches("^0*$"))) {
			deviceId = tm.getSimSerialNumber();
			if ((deviceId == null) || (deviceId.matches("^0*$"))) {
				deviceId = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);

				if ((deviceId == null) || (deviceId.matches("^0*$")) || (deviceId.equals("9774d56d682e549c"))) {
					deviceId = Build.SERIAL;
					if ((deviceId == null) || (deviceId.matches("^0*$"))) {
						deviceId = new DeviceIdGenerator(this).generateId();
					}
				}
			}

		}
		deviceCode = deviceId;

		return deviceId;
	}

	public void initPreferences(Context context) {
		this.prefs = getSharedPreferences("yhyl_mag", Context.MODE_PRIVATE);
		this.prefsEditor = this.prefs.edit();
	}

	/**
	 * Loaded on first use and cached in a static field, so later calls reuse the same object;
	 * AppConfigLoader matches the environment name case-insensitively.
	 */
	public AppConfig getConfig() {
		if (config == null) {
			config = AppConfigLoader.loadConfig(this, "Dev");
		}

		return config;
	}

	void syncSystemData() {
		new SyncSystemDataTask(this).execute();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		resolveDeviceId();

		instance = this;

		baseUrl = getConfig().getServer();
		apiUrl = baseUrl + "/";
		// The contains check keeps serverUrls free of duplicates, because the list is static and
		// outlives any one call.
		if (!serverUrls.contains(apiUrl)) {
			serverUrls.addLast(apiUrl);
		}
		initPreferences(this);
		syncSystemData();
	}
}
