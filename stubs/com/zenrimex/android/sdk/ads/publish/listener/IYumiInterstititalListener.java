package com.zenrimex.android.sdk.ads.publish.listener;

import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;

/**
 * Stand-in for the outside ad SDK (not the real SDK): interstitial events.
 */
public interface IYumiInterstititalListener {
	void onInterstitialPreparedFailed(LayerErrorCode errorCode);

	void onInterstitialPrepared();

	void onInterstitialExposure();

	void onInterstitialClosed();

	void onInterstitialClicked();
}
