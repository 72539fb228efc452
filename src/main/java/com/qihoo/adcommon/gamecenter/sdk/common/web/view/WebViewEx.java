package com.qihoo.adcommon.gamecenter.sdk.common.web.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView that WebViewer creates.
 */
public class WebViewEx extends WebView {

	public WebViewEx(Context context) {
		super(context);
	}
}
