/*
 * Imitates a banner with no network: a request posts to the main looper, fails for an empty id,
 * and otherwise reports prepared, replaces its previous placeholder in the container and then
 * reports exposure.
 */
package com.zenrimex.android.sdk.ads.publish;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrimex.android.sdk.ads.publish.enumbean.AdSize;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiBannerListener;

/**
 * Stand-in for the outside ad SDK (not the real SDK): a banner that shows a placeholder in its
 * container once its request completes, with no network.
 */
public class YumiBanner {
	private final Activity activity;
	private final String id;
	private final boolean closeable;
	private FrameLayout container;
	private boolean replace;
	private IYumiBannerListener listener;
	private AdPlaceholder view;

	public YumiBanner(Activity activity, String id, boolean closeable) {
		this.activity = activity;
		this.id = id;
		this.closeable = closeable;
	}

	public void setBannerContainer(FrameLayout container, AdSize size, boolean replace) {
		this.container = container;
		this.replace = replace;
	}

	public void setBannerEventListener(IYumiBannerListener listener) {
		this.listener = listener;
	}

	public void requestYumiBanner() {
		AdPlaceholder.MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(id)) {
					if (listener != null) {
						listener.onBannerPreparedFailed(LayerErrorCode.ERROR_INVALID);
					}
					return;
				}
				if (listener != null) {
					listener.onBannerPrepared();
				}
				onDestroy();
				if (replace) {
					container.removeAllViews();
				}
				view = new AdPlaceholder(activity, closeable, new AdPlaceholder.Events() {
					@Override
					public void onClick() {
						if (listener != null) {
							listener.onBannerClicked();
						}
					}

					@Override
					public void onClose() {
						if (listener != null) {
							listener.onBannerClosed();
						}
					}
				});
				view.showIn(container);
				if (listener != null) {
					listener.onBannerExposure();
				}
			}
		});
	}

	public void dismissBanner() {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public void resumeBanner() {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public void onDestroy() {
		if (view != null) {
			view.remove();
		}
	}
}
