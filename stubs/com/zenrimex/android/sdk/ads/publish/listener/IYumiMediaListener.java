package com.zenrimex.android.sdk.ads.publish.listener;

/**
 * Stand-in for the outside ad SDK (not the real SDK): rewarded video events.
 */
public interface IYumiMediaListener {
	void onMediaIncentived();

	void onMediaExposure();

	void onMediaClosed();

	void onMediaClicked();
}
