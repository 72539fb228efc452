/*
 * Imitates an interstitial with no network: a request marks it prepared on the main looper only
 * for a non-empty id, and a show, at once or after SHOW_DELAY_MS, adds its placeholder once and
 * reports exposure.
 */
package com.zenrimex.android.sdk.ads.publish;

import android.app.Activity;
import android.text.TextUtils;

import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiInterstititalListener;

/**
 * Stand-in for the outside ad SDK (not the real SDK): an interstitial that shows a placeholder
 * over the activity's content, with no network.
 */
public class YumiInterstitial {
	/** How long a delayed show waits. */
	static final long SHOW_DELAY_MS = 3000;

	private final Activity activity;
	private final String id;
	private boolean prepared;
	private IYumiInterstititalListener listener;
	private AdPlaceholder view;

	private final Runnable show = new Runnable() {
		@Override
		public void run() {
			if (prepared && view.showOver(activity) && listener != null) {
				listener.onInterstitialExposure();
			}
		}
	};

	public YumiInterstitial(Activity activity, String id, boolean closeable) {
		this.activity = activity;
		this.id = id;
		view = new AdPlaceholder(activity, true, new AdPlaceholder.Events() {
			@Override
			public void onClick() {
				if (listener != null) {
					listener.onInterstitialClicked();
				}
			}

			@Override
			public void onClose() {
				if (listener != null) {
					listener.onInterstitialClosed();
				}
			}
		});
	}

	public void setInterstitialEventListener(IYumiInterstititalListener listener) {
		this.listener = listener;
	}

	public void requestYumiInterstitial() {
		AdPlaceholder.MAIN.post(new Runnable() {
			@Override
			public void run() {
				prepared = !TextUtils.isEmpty(id);
				if (listener == null) {
					return;
				}
				if (prepared) {
					listener.onInterstitialPrepared();
				} else {
					listener.onInterstitialPreparedFailed(LayerErrorCode.ERROR_INVALID);
				}
			}
		});
	}

	public void showInterstitial(boolean delay) {
		if (delay) {
			AdPlaceholder.MAIN.postDelayed(show, SHOW_DELAY_MS);
		} else {
			show.run();
		}
	}

	public void cancelInterstitialDelayShown() {
		AdPlaceholder.MAIN.removeCallbacks(show);
	}

	public void onBackPressed() {
		if (view.getParent() != null) {
			view.remove();
			if (listener != null) {
				listener.onInterstitialClosed();
			}
		}
	}

	public void onDestory() {
		cancelInterstitialDelayShown();
		view.remove();
	}
}
