package com.zenrimex.android.sdk.ads.utils;

import android.util.Log;

/**
 * Stand-in for the outside ad SDK (not the real SDK): its log.
 */
public class ZplayDebug {
	public static void i_s(String tag, String msg, boolean onoff) {
		if (onoff) {
			Log.i(tag, msg);
		}
	}
}
