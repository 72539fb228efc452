package com.qihoo.adcommon.gamecenter.sdk.common.web;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.qihoo.adcommon.gamecenter.sdk.common.utils.LogUtils;

/**
 * Loads WebViewer's pages and writes the cookies that they need first.
 */
public class WebRequestHelper {
	private static final String TAG = "WebRequestHelper";

	/** What the last written cookie shows in CookieManager: "name=" when a name was given. */
	private static String expectedCookie;

	public static void loadUrl(WebView webView, String url) {
		LogUtils.debug(TAG, "loadUrl ", url);
		webView.loadUrl(url);
	}

	/**
	 * Writes each cookie for the url, with the domain and path when given. Returns false when
	 * there is none to write.
	 */
	public static boolean syncCookies(Context context, String url, String[] cookies, String domain, String path,
			String name) {
		if (cookies == null || cookies.length == 0) {
			return false;
		}
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		for (String cookie : cookies) {
			String value = cookie;
			if (!TextUtils.isEmpty(domain)) {
				value += "; domain=" + domain;
			}
			if (!TextUtils.isEmpty(path)) {
				value += "; path=" + path;
			}
			cookieManager.setCookie(url, value);
		}
		cookieManager.flush();
		expectedCookie = TextUtils.isEmpty(name) ? cookies[cookies.length - 1].split(";")[0].trim() : name + "=";
		return true;
	}

	public static boolean isCookieSynced(String url) {
		String cookies = CookieManager.getInstance().getCookie(url);
		return cookies != null && expectedCookie != null && cookies.contains(expectedCookie);
	}
}
