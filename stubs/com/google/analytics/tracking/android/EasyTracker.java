/*
 * Stand-in for Google Analytics' EasyTracker, an analytics service that can't be had here. The
 * main menu reports its start and stop to it; this one keeps and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
	private static EasyTracker instance;

	/**
	 * The context goes unused here, whereas the library's EasyTracker reads its tracking settings
	 * through it.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
