/*
 * Holds the values AppConfigLoader reads, all as strings: app name, server URL, version code and
 * version name. Only the server has a getter, which DApplication uses for its base URL.
 */
package com.fenvevio.base.update;

public class AppConfig {
	private String appName;
	private String server;
	private String versionCode;
	private String versionName;

	public String getServer(){
		return this.server;
	}

	public void setAppName(String appName){
		this.appName = appName;
	}

	public void setServer(String server){
		this.server = server;
	}

	public void setVersionCode(String versionCode){
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName){
		this.versionName = versionName;
	}
}
