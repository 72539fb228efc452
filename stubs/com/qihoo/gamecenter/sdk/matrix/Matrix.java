package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the game centre's sign-in and pay SDK, an outside service (not the real SDK):
 * its entry only logs the request that it is handed.
 */
public class Matrix {
	private static final String TAG = "Matrix";

	/** The type of the SDK's answer to a request; this stand-in gives none. */
	public interface Callback {
	}

	public static void execute(Activity activity, Intent intent, Callback callback) {
		Log.i(TAG, "execute function_code=" + intent.getIntExtra("function_code", -1)
				+ " from " + activity.getClass().getName());
	}
}
