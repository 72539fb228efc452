/*
 * Builds the error page for a NotOpenView and wires that page's retry click back to the view's own
 * refresh. The retry does nothing until init has run.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.web.control;

import android.app.Activity;
import android.view.View;

import com.qihoo.adcommon.gamecenter.sdk.common.view.WebviewErrPageView;
import com.qihoo.adcommon.gamecenter.sdk.common.web.view.NotOpenView;

/**
 * Joins the refresh screen's retry to the screen.
 */
public class NotOpenController {
	private final NotOpenView view;

	public NotOpenController(NotOpenView view) {
		this.view = view;
	}

	public void init(Activity activity) {
		view.setErrPage(new WebviewErrPageView(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the refresh screen and then calls its refresh listener.
				view.refresh();
			}
		}));
	}
}
