package com.qihoo.gamecenter.sdk.common.util;

public class DebugFlags {
	/** Set for debug builds: the pay request then carries its statistics flag. */
	public static boolean debug = false;
}
