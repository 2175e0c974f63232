/*
 * Returns the "device_id" string read from a private preferences file; when none is stored it
 * makes a random UUID, hands it to PreferenceUtil under the same key and returns it.
 */
package com.fenvevio.base.update;

import android.content.Context;

import com.fenvevio.base.util.PreferenceUtil;

import java.util.UUID;

/**
 * 无法取得设备标识时生成随机标识，保存在应用配置中，以后保持不变
 */
public class DeviceIdGenerator {
	private final Context context;

	public DeviceIdGenerator(Context context) {
		this.context = context;
	}

	public String generateId() {
		String id = context.getSharedPreferences("sp_yhyl", Context.MODE_PRIVATE).getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			PreferenceUtil.putString(context, "device_id", id);
		}
		return id;
	}
}
