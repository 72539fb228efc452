package com.zenrimex.android.sdk.ads.publish.enumbean;

/**
 * Stand-in for the outside ad SDK (not the real SDK): the banner sizes that the project asks for.
 */
public enum AdSize {
	BANNER_SIZE_AUTO
}
