package com.zenrimex.android.sdk.ads.self.ads.s;

/**
 * Stand-in for the outside ad SDK (not the real SDK): splash events.
 */
public interface SplashADListener {
	void onSplashShow();

	void onSplashFailed(String msg);

	void onSplashClose();

	void onSplashClick();
}
