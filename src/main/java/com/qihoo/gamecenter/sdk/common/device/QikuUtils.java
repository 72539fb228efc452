/*
 * Tells whether the device manufacturer matches one fixed name, ignoring case.
 */
package com.qihoo.gamecenter.sdk.common.device;

import android.os.Build;

public class QikuUtils {

	public static boolean isQiku() {
		return "qiku".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
