package com.zenrimex.android.sdk.ads.self.ads.s;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zenrimex.android.sdk.ads.publish.AdPlaceholder;

/**
 * Stand-in for the outside ad SDK (not the real SDK): a splash ad that shows a placeholder in its
 * container once its request completes, with no network.
 */
public class SplashAD {
	private final AdPlaceholder view;
	private final Runnable request;

	public SplashAD(Activity activity, final String id, final ViewGroup container, int dismissDelay, int colorId,
			final SplashADListener listener) {
		view = new AdPlaceholder(activity, true, new AdPlaceholder.Events() {
			@Override
			public void onClick() {
				listener.onSplashClick();
			}

			@Override
			public void onClose() {
				listener.onSplashClose();
			}
		});
		request = new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(id)) {
					listener.onSplashFailed("splash ad id is empty");
					return;
				}
				view.showIn(container);
				listener.onSplashShow();
			}
		};
		AdPlaceholder.MAIN.post(request);
	}

	public void destory() {
		AdPlaceholder.MAIN.removeCallbacks(request);
		view.remove();
	}
}
