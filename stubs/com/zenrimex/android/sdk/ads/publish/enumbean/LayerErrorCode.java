package com.zenrimex.android.sdk.ads.publish.enumbean;

/**
 * Stand-in for the outside ad SDK (not the real SDK): the error that the stand-in reports when
 * an ad is requested without an ad id.
 */
public enum LayerErrorCode {
	ERROR_INVALID
}
