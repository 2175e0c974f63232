/*
 * Keeps one process-wide list of activities in the order they were added. Screens add themselves
 * when created and remove themselves when destroyed, and finishAll finishes them newest first.
 */
package com.fenvevio.base.util;

import android.app.Activity;

import java.util.LinkedList;

/**
 * 记录打开的Activity，退出应用时全部关闭
 */
public final class ActivityStack {
	private static final LinkedList<Activity> activities = new LinkedList<Activity>();

	public static void add(Activity activity) {
		activities.add(activity);
	}

	public static void remove(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		while (!activities.isEmpty()) {
			activities.removeLast().finish();
		}
	}
}
