/*
 * Background task started from DApplication.onCreate. Its doInBackground returns the string "0",
 * and onPostExecute logs success only for "1", so with this result it writes the failure line.
 */
package com.fenvevio.base;

import android.os.AsyncTask;
import android.util.Log;

class SyncSystemDataTask extends AsyncTask<Object, Integer, Object> {
	final DApplication app;

	SyncSystemDataTask(DApplication app) {
		this.app = app;
	}

	protected Object doInBackground(Object... objs) {
		String result = "0";
		return result;
	}

	protected void onPostExecute(Object result){
		if (result.equals("1")){
			Log.i(DApplication.tag, "*****************(" + DApplication.tag + ")Synchronize System Data Successfull...");
		}else{
			Log.i(DApplication.tag, "*****************(" + DApplication.tag + ")Synchronize System Data Failed...");
		}
		super.onPostExecute(result);
	}
}
