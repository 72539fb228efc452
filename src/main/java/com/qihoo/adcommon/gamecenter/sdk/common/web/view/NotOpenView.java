package com.qihoo.adcommon.gamecenter.sdk.common.web.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.adcommon.gamecenter.sdk.common.view.WebviewErrPageView;

/**
 * The refresh screen that WebViewer shows over a stalled page: it holds the error page, whose
 * retry hides the screen and calls the OnRefreshListener.
 */
public class NotOpenView extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private WebviewErrPageView errPage;

	public NotOpenView(Context context) {
		super(context);
	}

	public void setOnRefreshWebview(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setErrPage(WebviewErrPageView page) {
		errPage = page;
		addView(page);
	}

	/**
	 * Returns the screen to how it first shows: the error page with its retry.
	 */
	public void reset() {
		if (errPage != null) {
			errPage.setVisibility(View.VISIBLE);
		}
	}

	public void refresh() {
		setVisibility(View.GONE);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
}
