/*
 * Hosts a WebView plus a refresh screen (NotOpenView) in one FrameLayout, loads URLs after
 * optionally writing cookies, and offers a retry when a page stalls. loadUrl either loads at once
 * or writes cookies and posts message 0 to ViewerHandler, which polls loadWhenCookiesSynced every
 * 100 ms until the cookies are synced or the poll limit is reached. onPageStarted posts message 1
 * for 20 seconds later; onPageFinished and onReceivedError cancel it, otherwise retryIfStalled may
 * show the refresh screen. Cookie setters should be called before loadUrl, because they only store
 * values that loadUrl reads.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.web.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.qihoo.adcommon.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.adcommon.gamecenter.sdk.common.web.WebRequestHelper;
import com.qihoo.adcommon.gamecenter.sdk.common.web.control.NotOpenController;

import java.lang.ref.WeakReference;

public class WebViewer extends FrameLayout {
	private String[] cookies;
	private String cookieDomain, cookiePath, cookieName;
	/**
	 * Null when construction failed in initWebView; loadUrl, setDownloadListener and
	 * setUserAgentString check for that before using it.
	 */
	private WebViewEx webView;
	private Activity activity;
	/**
	 * Also overwritten by shouldOverrideUrlLoading when reloadEnabled is true, so the refresh
	 * button reloads the last page navigated to.
	 */
	private String url;  //待请求的url
	/**
	 * Set to 1 by each cookie-syncing loadUrl and raised once per unsynced poll;
	 * loadWhenCookiesSynced compares it with 8.
	 */
	private int retryCount = 1;   //重试次数
	private boolean loaded = false;
	private boolean paused = false;
	/**
	 * When false, in-page navigations leave url unchanged, so a refresh reloads the URL first
	 * passed to loadUrl.
	 */
	private boolean reloadEnabled = true;
	/**
	 * When false, loadUrl never calls syncCookies and loads at once.
	 */
	private boolean cookieAllowSet = true;
	/**
	 * Message 0 drives cookie polling and message 1 is the 20-second stall check; the handler uses
	 * the looper of the thread that builds the viewer.
	 */
	private Handler handler = new ViewerHandler(this);  //消息队列
	private ViewClient viewClient = new ViewClient();
	private ChromeClient chromeClient = new ChromeClient();
	private NotOpenView notOpenView;
	private NotOpenController notOpenController;



	public WebViewer(Activity activity) {
		super(activity);
		this.activity = activity;
		initWebView();
		initNotOpenView();
	}


	@SuppressLint("NewApi")
	private void initWebView() {
		// If the WebView cannot be created, the viewer is left without a WebView child, none of
		// the settings below are applied, and later loads and settings do nothing.
		try {
			this.webView = new WebViewEx(activity);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			return;
		}
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(viewClient);
		webView.setWebChromeClient(chromeClient);
		// removeJavascriptInterface only exists from API 11, so older systems skip the call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		// Stays hidden until onProgressChanged reports at least 50, so a blank page is not shown
		// while loading.
		webView.setVisibility(View.GONE);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);//开启JavaScript支持
		settings.setDomStorageEnabled(true);//开启本地存储
		settings.setDatabaseEnabled(true);  //开启数据库存储
		settings.setAppCacheEnabled(true);  //开启应用缓存
		// 1024 * 1024 * 8 = 8,388,608 bytes.
		settings.setAppCacheMaxSize(1024 * 1024 * 8);//配置缓存为8M
		settings.setAppCachePath(getContext().getDir("sdkWebCaches", Context.MODE_PRIVATE).getPath());
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(getContext().getDir("sdkWebDatabases", Context.MODE_PRIVATE).getPath());

		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Added before notOpenView, so the refresh screen, added later, draws on top of the page
		// when visible.
		addView(webView);    //将WebView加入到布局当中
	}

	//初始化Notopenview
	private void initNotOpenView(){
		notOpenView = new NotOpenView(activity);
		notOpenView.setVisibility(View.GONE);
		this.addView(notOpenView);
		if(notOpenController ==null) {
			// The controller wraps the same notOpenView that was just added and is initialised
			// with the activity.
			notOpenController = new NotOpenController(notOpenView);
			notOpenController.init(activity);
		}
	}

	//加载超时且进度不足时，显示刷新界面以便重试
	private void retryIfStalled() {
		// Progress runs 0 to 100: a page stuck at 35 after 20 s gets the refresh screen, one at 60
		// is left alone.
		if (webView.getProgress() <= 40) {
			this.showRefreshView(new NotOpenView.OnRefreshListener() {
					@Override
					public void onRefresh() {
					// Reads url when the user taps refresh, not when the stall happened, so any
					// later navigation is what gets reloaded.
					loadUrl(WebViewer.this.url);
				}
			});
		}
	}

	/**
	 * 停止加载并显示刷新界面
	 *
	 * @param listener
	 */
	public void showRefreshView(NotOpenView.OnRefreshListener listener) {
		// Any exception from the WebView, including a missing WebView, is swallowed so the refresh
		// screen is still shown.
		try {
			this.webView.stopLoading();
			this.webView.setVisibility(View.GONE);
		} catch (Exception e) {
		}
		notOpenView.setOnRefreshWebview(listener);
		// Reset before becoming visible so it starts from a fresh state on each stall or error.
		notOpenView.reset();
		notOpenView.setVisibility(View.VISIBLE);
	}


	/**
	 * 等待cookie同步后加载，重试次数用完后直接加载
	 */
	private void loadWhenCookiesSynced() {
		// Polls every 100 ms. Each loadUrl starts retryCount at 1, so there are checks at counts 1
		// to 7, and the 8th poll loads anyway, about 800 ms after loadUrl at most.
		if (retryCount >= 8) {
			LogUtils.debug("WebViewer", "Try Time out, go");
			WebRequestHelper.loadUrl(webView, url);
		} else {
			// Asks WebRequestHelper whether the cookies written for url are in place yet.
			if (WebRequestHelper.isCookieSynced(url)) {
				LogUtils.debug("WebViewer", "Cookies is synced, go");
				WebRequestHelper.loadUrl(webView, url);
			} else {
				retryCount++;
				// Reposting message 0 makes ViewerHandler call this method again after 100 ms.
				handler.sendEmptyMessageDelayed(0, 100); //重发消息
				LogUtils.debug("WebViewer", "Cookies is not synced, wait");
			}
		}
	}

	public void loadUrl(String url) {
		// Stored before the null check so a later refresh still knows the target.
		this.url = url;
		if (webView == null) {
			return;
		}
		LogUtils.debug("WebViewer", "loadUrl, mReqUrl：", url);
		if (!cookieAllowSet) {
			LogUtils.debug("WebViewer", "No Cookie, Send Request");
			WebRequestHelper.loadUrl(webView, url);
		} else {
			/**
			 * cookie写入后，延迟检查是否已同步，再发出请求
			 */
			if (WebRequestHelper.syncCookies(activity, url, cookies, cookieDomain, cookiePath, cookieName)) {
				LogUtils.debug("WebViewer", "Set Cookie, Send Message");
				// Resetting the count gives every load the full wait; the first sync check runs
				// 100 ms from now.
				retryCount = 1;
				handler.sendEmptyMessageDelayed(0, 100);
			} else {
				LogUtils.debug("WebViewer", "No Cookie, Send Request");
				// syncCookies reported nothing to wait for, so the page loads without polling.
				WebRequestHelper.loadUrl(webView, url);
			}
		}
	}

	public void setCookieIsAllowSet(boolean is){
		this.cookieAllowSet = is;
	}
	public void setReload(boolean reload) {
		reloadEnabled = reload;
	}

	public void setOnWebViewClient(WebViewListener listener) {
		viewClient.setListener(listener);
	}

	public void setDownloadListener(DownloadListener listener){
		if (webView != null) {
			webView.setDownloadListener(listener);
		}
	}

	public void setOnWebChromeClient(WebChromeListener listener) {
		chromeClient.setListener(listener);
	}

	public void setUserAgentString(String userAgent) {
		if (webView != null) {
			webView.getSettings().setUserAgentString(userAgent);
		}
	}

	public void setCookies(String[] cookie) {
		// Domain, path and name are passed as null, and WebRequestHelper decides what that means.
		setCookies(cookie, null, null, null);
	}


	public void setCookies(String[] cookies, String domain, String path, String name) {
		this.cookies = cookies;
		cookieDomain = domain;
		cookiePath = path;
		cookieName = name;
	}



	private class ViewClient extends WebViewClient {
		private WebViewListener listener = null;
		public ViewClient(){

		}

		public void setListener(WebViewListener listener) {
			this.listener = listener;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favIcon) {
			LogUtils.debug("WebViewerChromeClient", "onPageStarted() ----------------> ", url);
			if(listener!=null){
				listener.onPageStarted2(view,url,favIcon);
			}
			// Each page start, including redirects, queues another stall check; onPageFinished and
			// onReceivedError remove all pending ones at once with removeMessages(1).
			handler.sendEmptyMessageDelayed(1, 20000);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { //跳转调用
			if(reloadEnabled)WebViewer.this.url = url; //如果有新的跳转的时候，需要重置url
			if(listener!=null){
				// The listener's return value is handed to the WebView; without a listener the
				// helper loads the URL and true tells the WebView not to load it itself.
				return listener.shouldOverrideUrlLoading2(view,url);
			}else{
				WebRequestHelper.loadUrl(view, url);
				return true;
			}
		}

		/**
		 * 资源加载失败的时候调用
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			LogUtils.debug("WebViewerChromeClient", "onReceivedError() ----------------> ", description);
			// Cancels the stall check so a failed load does not later swap the error page for the
			// refresh screen.
			if (handler.hasMessages(1)) {
				handler.removeMessages(1);
			}
			if(listener!=null){
				listener.onReceivedError2(view,errorCode,description,failingUrl);
			}
		}

		/**
		 * 页面加载结束的时候调用
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtils.debug("WebViewerChromeClient", "onPageFinished() ----------------> ", url);
			if (handler.hasMessages(1)) {
				handler.removeMessages(1);
			}
			if(listener!=null){
				listener.onPageFinished2(view,url);
			}
		}
	}


	private class ChromeClient extends WebChromeClient {
		private WebChromeListener listener = null;
		public ChromeClient(){

		}
		public void setListener(WebChromeListener listener) {
			this.listener = listener;
		}
		// Not in the public WebChromeClient API, so it takes no @Override; with no listener the
		// choice is cancelled, as the hidden default does.
		public void openFileChooser(android.webkit.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			if(listener!=null){
				listener.onFileChooser(uploadMsg,acceptType,capture);
			}else{
				uploadMsg.onReceiveValue(null);
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Reveals the page at 50, above the stall threshold of 40 in retryIfStalled.
			if (newProgress >= 50) {
				webView.setVisibility(View.VISIBLE);
			}
			if(listener!=null){
				listener.onProgressChanged2(view,newProgress);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {  //调用js中的alert时回调,
			// Without a listener the default WebChromeClient handling applies; the same pattern
			// holds for confirm and prompt.
			return listener != null ? listener.onJsAlert2(view, url, message, result) : super.onJsAlert(view, url, message, result);
		}

		@Override
		public  boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return listener != null ? listener.onJsConfirm2(view,url,message,result) : super.onJsConfirm(view,url,message,result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return listener != null ? listener.onJsPrompt2(view,url,message,defaultValue,result) : super.onJsPrompt(view,url,message,defaultValue,result);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if(listener!=null){
				listener.onReceivedTitle2(view, title);
			}
			// The base implementation runs whether or not a listener is set, after the listener.
			super.onReceivedTitle(view, title);
		}

	}

	/**
	 * Static with a weak reference so delayed messages, up to 20 s, do not keep the viewer alive;
	 * once it is collected, pending messages are ignored.
	 */
	private static class ViewerHandler extends Handler {
		private WeakReference<WebViewer> viewerRef;

		public ViewerHandler(WebViewer viewer) {
			viewerRef = new WeakReference<WebViewer>(viewer);
		}

		@Override
		public void handleMessage(Message msg) {
			WebViewer viewer = viewerRef.get();
			if (viewer != null) {
				switch (msg.what) {
					case 0:      //发送cookies写入的之后发送的。
						viewer.loadWhenCookiesSynced();   //加载
						break;
					case 1:
						// Fires only if no finish or error removed message 1 within 20 seconds of
						// a page start.
						viewer.retryIfStalled();
						break;
				}
			}
		}
	}
	/**
	 * Receives the ChromeClient callbacks; each method runs only when a listener is set through
	 * setOnWebChromeClient.
	 */
	public  interface WebChromeListener{
		void onProgressChanged2(WebView view, int newProgress);
		boolean onJsAlert2(WebView view, String url, String message, JsResult result);
		boolean onJsConfirm2(WebView view, String url, String message, JsResult result);
		boolean onJsPrompt2(WebView view, String url, String message, String defaultValue, JsPromptResult result);
		void onReceivedTitle2(WebView view, String title);
		void onFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);
	}
	/**
	 * Receives the ViewClient callbacks; shouldOverrideUrlLoading2 decides on navigation in place
	 * of the default load.
	 */
	public  interface WebViewListener{
		boolean shouldOverrideUrlLoading2(WebView view, String url);
		void onReceivedError2(WebView view, int errorCode, String description, String failingUrl);
		void onPageStarted2(WebView view, String url, Bitmap bitmap);
		void onPageFinished2(WebView view, String url);
	}
}
