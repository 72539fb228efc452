package com.zenrimex.android.sdk.ads.publish.listener;

import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;

/**
 * Stand-in for the outside ad SDK (not the real SDK): banner events.
 */
public interface IYumiBannerListener {
	void onBannerPreparedFailed(LayerErrorCode errorCode);

	void onBannerPrepared();

	void onBannerExposure();

	void onBannerClosed();

	void onBannerClicked();
}
