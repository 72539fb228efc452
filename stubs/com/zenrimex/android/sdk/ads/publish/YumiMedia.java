package com.zenrimex.android.sdk.ads.publish;

import android.app.Activity;
import android.text.TextUtils;

import com.zenrimex.android.sdk.ads.publish.listener.IYumiMediaListener;

/**
 * Stand-in for the outside ad SDK (not the real SDK): a rewarded video that shows a placeholder
 * over the activity's content and rewards the user when it is closed, with no network.
 */
public class YumiMedia {
	private final Activity activity;
	private final String id;
	private boolean prepared;
	private IYumiMediaListener listener;
	private final AdPlaceholder view;

	public YumiMedia(Activity activity, String id) {
		this.activity = activity;
		this.id = id;
		view = new AdPlaceholder(activity, true, new AdPlaceholder.Events() {
			@Override
			public void onClick() {
				if (listener != null) {
					listener.onMediaClicked();
				}
			}

			@Override
			public void onClose() {
				if (listener != null) {
					listener.onMediaIncentived();
					listener.onMediaClosed();
				}
			}
		});
	}

	public void setMediaEventListner(IYumiMediaListener listener) {
		this.listener = listener;
	}

	public void requestYumiMedia() {
		AdPlaceholder.MAIN.post(new Runnable() {
			@Override
			public void run() {
				prepared = !TextUtils.isEmpty(id);
			}
		});
	}

	public boolean isMediaPrepared() {
		return prepared;
	}

	public void showMedia() {
		if (prepared && view.showOver(activity) && listener != null) {
			listener.onMediaExposure();
		}
	}

	public void onDestory() {
		view.remove();
	}
}
