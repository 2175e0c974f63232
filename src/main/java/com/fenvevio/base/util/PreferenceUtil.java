/*
 * Stores one string under preName in a private shared-preferences file and returns commit()'s
 * result, which is true when the synchronous write succeeded.
 */
package com.fenvevio.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
	public static boolean putString(Context context, String preName, String preText) {
		SharedPreferences.Editor editor = context.getSharedPreferences("sp_yhyl", Context.MODE_PRIVATE).edit();
		editor.putString(preName, preText);
		return editor.commit();
	}
}
