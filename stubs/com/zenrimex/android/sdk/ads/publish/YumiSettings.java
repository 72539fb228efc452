package com.zenrimex.android.sdk.ads.publish;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the outside ad SDK (not the real SDK): keeps and logs the settings it is given.
 */
public class YumiSettings {
	private static final String TAG = "YumiSettings";
	static String debugId;
	static boolean checkPermission;

	public static void startDebugging(Activity activity, String id) {
		debugId = id;
		Log.i(TAG, "startDebugging " + id + " in " + activity.getClass().getName());
	}

	public static void runInCheckPermission(boolean check) {
		checkPermission = check;
		Log.i(TAG, "runInCheckPermission " + check);
	}
}
