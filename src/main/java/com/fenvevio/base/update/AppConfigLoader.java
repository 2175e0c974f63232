/*
 * Builds an AppConfig from the package's version info and from res/xml/config.xml, where each
 * setting sits under a named environment tag. loadConfig calls fillVersionInfo, then
 * readConfigValue once per key, and each call opens a fresh parser over the whole resource.
 * Exceptions are printed and swallowed, so callers get a partly filled object rather than an
 * error.
 */
package com.fenvevio.base.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.XmlResourceParser;

import com.selrador.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppConfigLoader {
	private static final String logTag = AppConfigLoader.class.getSimpleName() ;
	public static String defaultEnv = "DEV";

	public static AppConfig loadConfig(Context context, String envName){
		AppConfig appConfig = null;
		try{
			appConfig = new AppConfig();
			fillVersionInfo(appConfig, context);
			
			appConfig.setAppName(readConfigValue(context, envName, "AppName"));
			appConfig.setServer(readConfigValue(context, envName, "Server"));
		}catch (Exception e){
			e.printStackTrace();
		}
		return appConfig;
	}

	// Reads the text of the first matching tag that follows the matching environment tag.
	private static String readConfigValue(Context context, String envName, String key){
		// Stays "" when no matching value is found or parsing fails.
		String str = "";
		boolean readConfig = false;
		XmlResourceParser parser = context.getResources().getXml(R.xml.config);
		if (parser != null){
			try{
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()){
					switch (eventType){
					default:
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						// An "Enviorment" tag whose value attribute equals envName, ignoring case,
						// arms readConfig, so "Dev" matches value="DEV".
						if (tagName.equalsIgnoreCase("Enviorment")){
							String tagValue = parser.getAttributeValue(null, "value");
							if ((tagValue != null) && (!tagValue.equals("")) && (tagValue.equalsIgnoreCase(envName))){
								readConfig = true;
							}
						}else if ((tagName.equalsIgnoreCase(key)) && (readConfig)){
							str = parser.nextText();
							if ((str != null) && (!str.equals(""))){
								// Strips newlines the XML text may carry, so "abc\n" becomes
								// "abc".
								str = str.replace("\n", "");
							}
							// Clearing the flag means only the first matching key after the
							// environment tag is used; a later repeat of the key is ignored.
							readConfig = false;
						}
						break;
					}
				}
			}catch (XmlPullParserException e){
				e.printStackTrace();
			}catch (IOException e){
				e.printStackTrace();
			}
			parser.close();
		}
		return str;
	}

	/**
	 * Returns the version name, or "Vx.x" if the package lookup fails; the AppConfig fields are
	 * set only when the lookup succeeds.
	 */
	public static String fillVersionInfo(AppConfig appConfig, Context context){
		String result = "Vx.x";
		int versionCode = 1;
		String versionName = "Vx.x";
		try{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
			result = versionName;
			appConfig.setVersionCode(String.valueOf(versionCode));
			appConfig.setVersionName(versionName);
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

}
