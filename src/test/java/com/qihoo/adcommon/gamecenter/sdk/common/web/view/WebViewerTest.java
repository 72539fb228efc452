package com.qihoo.adcommon.gamecenter.sdk.common.web.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric tests for WebViewer, whose first child is the WebView and second the refresh screen.
 * They drive the page clients by hand through ShadowWebView and move the main looper's clock
 * forward to check timing. The cases are these: a load goes out at once when no cookies are waited
 * for; with cookies it waits until they show in CookieManager, or until about 800 ms have passed;
 * a page still loading after 20 seconds is hidden behind the refresh screen, whose retry loads the
 * page's url again; and client, chrome, user-agent and download callbacks reach what the caller
 * set.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewerTest {
	private static final String URL = "http://pages.example/index.html";
	private WebViewer viewer;
	private WebView webView;
	private ShadowWebView shadow;
	private View refreshScreen;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		viewer = new WebViewer(activity);
		activity.setContentView(viewer);
		// setUp depends on this child order: WebView at index 0 and refresh screen at index 1.
		webView = (WebView) viewer.getChildAt(0);
		shadow = shadowOf(webView);
		refreshScreen = viewer.getChildAt(1);
	}

	/**
	 * Moves the main looper's clock forward, running every task that falls due on the way.
	 */
	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void withoutCookiesThePageLoadsAtOnce() {
		viewer.setCookieIsAllowSet(false);
		viewer.loadUrl(URL);
		assertEquals(URL, shadow.getLastLoadedUrl());

		// Allowing cookies when none have been given still loads at once.
		viewer.setCookieIsAllowSet(true);
		viewer.loadUrl(URL + "?again");
		assertEquals(URL + "?again", shadow.getLastLoadedUrl());
	}

	@Test
	public void cookiesAreWrittenAndSyncedBeforeTheLoad() {
		viewer.setCookies(new String[] { "sid=42" }, null, "/", "sid");
		viewer.loadUrl(URL);
		// The cookie is written straight away, but the load itself waits for a later check on the
		// main looper.
		assertNull(shadow.getLastLoadedUrl());
		assertTrue(CookieManager.getInstance().getCookie(URL).contains("sid=42"));
		// Within 100 ms the check finds the cookie and the page loads.
		idleFor(100);
		assertEquals(URL, shadow.getLastLoadedUrl());
	}

	@Test
	public void unsyncedCookiesLoadAfterSevenChecks() {
		// The cookie never matches the name sid, so every check fails. The page loads anyway,
		// between 750 and 800 ms.
		viewer.setCookies(new String[] { "other=1" }, null, null, "sid");
		viewer.loadUrl(URL);
		idleFor(750);
		assertNull(shadow.getLastLoadedUrl());
		idleFor(50);
		assertEquals(URL, shadow.getLastLoadedUrl());
	}

	@Test
	public void aStalledPageShowsTheRefreshScreenWhoseRetryLoadsAgain() {
		viewer.setCookieIsAllowSet(false);
		viewer.loadUrl(URL);
		WebViewClient client = shadow.getWebViewClient();
		client.onPageStarted(webView, URL, null);
		// At 19 seconds after the page started nothing shows; at 20 seconds the refresh screen
		// appears and the web view is hidden.
		idleFor(19000);
		assertEquals(View.GONE, refreshScreen.getVisibility());
		idleFor(1000);
		assertEquals(View.VISIBLE, refreshScreen.getVisibility());
		assertEquals(View.GONE, webView.getVisibility());

		// Loading a different url first shows that the retry reloads the original url, not the
		// last one that was loaded.
		webView.loadUrl("about:blank");
		findButton((ViewGroup) refreshScreen).performClick();
		assertEquals(View.GONE, refreshScreen.getVisibility());
		assertEquals(URL, shadow.getLastLoadedUrl());

		// After one page finishes and another fails with an error, no timer fires: 30 seconds
		// later the refresh screen is still hidden.
		client.onPageStarted(webView, URL, null);
		client.onPageFinished(webView, URL);
		client.onPageStarted(webView, URL, null);
		client.onReceivedError(webView, -2, "down", URL);
		idleFor(30000);
		assertEquals(View.GONE, refreshScreen.getVisibility());
	}

	/**
	 * Searches depth first and returns the first Button it finds, or null when there is none.
	 */
	private static Button findButton(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			Button found = child instanceof Button ? (Button) child
					: child instanceof ViewGroup ? findButton((ViewGroup) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void navigationWithoutListenerGoesThroughTheHelper() {
		// With no listener, the client takes every navigation and loads it into the same WebView,
		// so the shadow records it as the last load.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, URL + "#next"));
		assertEquals(URL + "#next", shadow.getLastLoadedUrl());
	}

	@Test
	public void callbacksReachTheListenersAndTheSettingsTheWebView() {
		final List<String> calls = new ArrayList<>();
		viewer.setOnWebViewClient(new WebViewer.WebViewListener() {
			public boolean shouldOverrideUrlLoading2(WebView view, String url) { calls.add("override " + url); return false; }
			public void onReceivedError2(WebView view, int code, String description, String url) { calls.add("error " + code); }
			public void onPageStarted2(WebView view, String url, Bitmap bitmap) { calls.add("started " + url); }
			public void onPageFinished2(WebView view, String url) { calls.add("finished " + url); }
		});
		viewer.setOnWebChromeClient(new WebViewer.WebChromeListener() {
			public void onProgressChanged2(WebView view, int newProgress) { calls.add("progress " + newProgress); }
			public boolean onJsAlert2(WebView view, String url, String message, JsResult result) { calls.add("alert " + message); return true; }
			public boolean onJsConfirm2(WebView view, String url, String message, JsResult result) { calls.add("confirm " + message); return true; }
			public boolean onJsPrompt2(WebView view, String url, String message, String value, JsPromptResult result) { calls.add("prompt " + message); return true; }
			public void onReceivedTitle2(WebView view, String title) { calls.add("title " + title); }
			public void onFileChooser(ValueCallback<Uri> upload, String acceptType, String capture) { calls.add("file " + acceptType); }
		});
		WebViewClient client = shadow.getWebViewClient();
		// The listener's false is passed straight back, so the WebView handles the url itself.
		assertFalse(client.shouldOverrideUrlLoading(webView, "u2"));
		client.onPageStarted(webView, "u2", null);
		client.onPageFinished(webView, "u2");
		client.onReceivedError(webView, -6, "d", "u2");
		shadow.getWebChromeClient().onProgressChanged(webView, 49);
		// Below 50 percent progress the web view stays hidden; at 50 it becomes visible.
		assertEquals(View.GONE, webView.getVisibility());
		shadow.getWebChromeClient().onProgressChanged(webView, 50);
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertTrue(shadow.getWebChromeClient().onJsAlert(webView, "u2", "a", null));
		assertTrue(shadow.getWebChromeClient().onJsConfirm(webView, "u2", "c", null));
		assertTrue(shadow.getWebChromeClient().onJsPrompt(webView, "u2", "p", "", null));
		shadow.getWebChromeClient().onReceivedTitle(webView, "T");
		// The three-argument file chooser call reaches onFileChooser with the accept type.
		shadow.getWebChromeClient().openFileChooser(null, "image/*", "");
		// Each callback reaches the listeners once, with its own arguments, in the order it was
		// raised.
		assertEquals(List.of("override u2", "started u2", "finished u2", "error -6", "progress 49", "progress 50",
				"alert a", "confirm c", "prompt p", "title T", "file image/*"), calls);

		viewer.setUserAgentString("agent/1");
		// The user agent is written into the WebView's settings, and the download listener is set
		// on the WebView itself.
		assertEquals("agent/1", webView.getSettings().getUserAgentString());
		DownloadListener downloads = (url, userAgent, disposition, mimetype, length) -> { };
		viewer.setDownloadListener(downloads);
		assertSame(downloads, shadow.getDownloadListener());
	}
}
