/*
 * Pay-side wrappers that pass a tag with a message or an argument list to LogUtils.debug.
 */
package com.qihoo.gamecenter.sdk.pay.helper;

import com.qihoo.adcommon.gamecenter.sdk.common.utils.LogUtils;

public class PayLog {

	public static void print(String tag, String msg) {
		LogUtils.debug(tag, msg);
	}

	public static void log(String tag, Object... args) {
		LogUtils.debug(tag, args);
	}
}
