package com.fenvevio.base.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.XmlResourceParser;

import com.selrador.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class AppConfigLoader {
	private static final String logTag = AppConfigLoader.class.getSimpleName() ;
	public static String defaultEnv = "DEV";

	public static AppConfig loadConfig(Context paramContext, String envName){
		AppConfig localAppConfig = null;
		try{
			localAppConfig = new AppConfig();
			fillVersionInfo(localAppConfig, paramContext);
			
			localAppConfig.setAppName(readConfigValue(paramContext, envName, "AppName"));
			localAppConfig.setServer(readConfigValue(paramContext, envName, "Server"));
		}catch (Exception localException){
			localException.printStackTrace();
		}
		return localAppConfig;
	}

	// Reads the text of the first matching tag that follows the matching environment tag.
	private static String readConfigValue(Context paramContext, String paramString1, String paramString2){
		String str = "";
		boolean readConfig = false;
		XmlResourceParser localXmlResourceParser = paramContext.getResources().getXml(R.xml.config);
		if (localXmlResourceParser != null){
			try{
				for (int i = localXmlResourceParser.getEventType(); i != 1; i = localXmlResourceParser.next()){
					switch (i){
					default:
						break;
					case 2:
						String tagName = localXmlResourceParser.getName();
						if (tagName.equalsIgnoreCase("Enviorment")){
							String tagValue = localXmlResourceParser.getAttributeValue(null, "value");
							if ((tagValue != null) && (!tagValue.equals("")) && (tagValue.equalsIgnoreCase(paramString1))){
								readConfig = true;
							}
						}else if ((tagName.equalsIgnoreCase(paramString2)) && (readConfig)){
							str = localXmlResourceParser.nextText();
							if ((str != null) && (!str.equals(""))){
								str = str.replace("\n", "");
							}
							readConfig = false;
						}
						break;
					}
				}
			}catch (XmlPullParserException localXmlPullParserException){
				localXmlPullParserException.printStackTrace();
			}catch (IOException localIOException){
				localIOException.printStackTrace();
			}
			localXmlResourceParser.close();
		}
		return str;
	}

	public static String fillVersionInfo(AppConfig appConfig, Context context){
		String result = "Vx.x";
		int versionCode = 1;
		String versionName = "Vx.x";
		try{
			PackageInfo localPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = localPackageInfo.versionCode;
			versionName = localPackageInfo.versionName;
			result = versionName;
			appConfig.setVersionCode(String.valueOf(versionCode));
			appConfig.setVersionName(versionName);
		}catch (Exception localException){
			localException.printStackTrace();
			String str = "Debug-Info: " + logTag + ".getVersionName Exception >> " + localException.getMessage();
		}
		return result;
	}

}
