package com.fenvevio.base.update;

public class AppConfig {
	private String appName;
	private String server;
	private String versionCode;
	private String versionName;

	public String getServer(){
		return this.server;
	}

	public void setAppName(String paramString){
		this.appName = paramString;
	}

	public void setServer(String paramString){
		this.server = paramString;
	}

	public void setVersionCode(String paramString){
		this.versionCode = paramString;
	}

	public void setVersionName(String paramString){
		this.versionName = paramString;
	}
}
