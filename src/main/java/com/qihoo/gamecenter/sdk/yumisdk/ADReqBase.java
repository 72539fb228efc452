/*
 * Static facade over the YumiBanner, YumiInterstitial, SplashAD and YumiMedia ad objects that
 * forwards their callbacks to the I360AndADFuction listener interfaces and reports show, close and
 * click events through ADQdasUtils. initADSdk must run first: it stores the ad id that every
 * factory method reads through getADId, and it registers mADReceiver on the given context for
 * download and install broadcasts; unInitADSdk unregisters it from that same stored context.
 * Banners are created by getBannerAdView, wired by setBannerListener and loaded only by
 * requestBanner, while getInterstitialView and initMediaView start loading as soon as they build
 * the object. Every helper that takes an ad object logs and returns when it is null.
 */
package com.qihoo.gamecenter.sdk.yumisdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo.adcommon.gamecenter.sdk.common.utils.LogUtils;
import com.zenrimex.android.sdk.ads.publish.YumiBanner;
import com.zenrimex.android.sdk.ads.publish.YumiInterstitial;
import com.zenrimex.android.sdk.ads.publish.YumiMedia;
import com.zenrimex.android.sdk.ads.publish.YumiSettings;
import com.zenrimex.android.sdk.ads.publish.enumbean.AdSize;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiBannerListener;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiInterstititalListener;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiMediaListener;
import com.zenrimex.android.sdk.ads.self.ads.s.SplashAD;
import com.zenrimex.android.sdk.ads.self.ads.s.SplashADListener;

public class ADReqBase {
	public final static String TAG = "yumi360";

	/**
	 * Context the receiver was registered on. It is null until initADSdk runs, so calling
	 * unInitADSdk before init does nothing.
	 */
	private static Context sContext = null;
	/**
	 * Ad id passed to every ad constructor; it stays empty until initADSdk sets it.
	 */
	private static String mYumiId = "";
	/**
	 * Broadcast action mADReceiver listens for; the sender must also put a matching package name
	 * in the extras.
	 */
	private final static String ACTION_APP_MESSAGE = "360sdk_yumisdk_app_message";

	
	/**
	 * Ad type codes sent as adtype in the reports: 1 banner, 2 interstitial, 3 splash, 4 media.
	 */
	private static final int BANNER_TIP = 1;
	private static final int INTERSTITAL_TIP = 2;
	private static final int SPLASH_TIP = 3;
	private static final int MEDIA_TIP = 4;
	
	/**
	 * Event names the receiver picks from the broadcast's actiontype extra; UNKNOWN covers any
	 * other value.
	 */
	private static final String DOWNLOAD_START = "应用下载开始";
	private static final String DOWNLOAD_END = "应用下载完成";
	private static final String DOWNLOAD_INSTALL = "应用安装完成";
	private static final String UNKNOWN = "未知";
	
	
	/**
	 * 初始化广告SDK，并注册下载事件广播.
	 */
	public static void initADSdk(Context context,String adid) {
	
		setADId(adid);
		
		// Kept so unInitADSdk can unregister from the same context later.
		sContext = context;
		registReceiver(context, mADReceiver);
	}
	
	public static void unInitADSdk() {
		// Safe to repeat: after a previous unInit the stored context is null and the method
		// returns early, and any platform exception is caught and logged.
		unRegistReceiver(sContext, mADReceiver);
		sContext = null;
	}
	
	private static void setADId(String adId) {
		mYumiId = adId;
	}
	
	public static String getADId(){
		// Null and empty ids both count as missing. The warning and stack trace are diagnostics
		// only, and the unset value is still returned, so ad objects get built with it.
		if (TextUtils.isEmpty(mYumiId)) {
			LogUtils.debug(TAG, "adId null，请设置adId");

			try {
				throw (new Exception("adId null，请设置adId"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return mYumiId;
	}
	
	/**
	 * 开启调试模式
	 * @param activity
	 * @param adId
	 */
	public static void startDebugging(Activity activity, String adId) {
		LogUtils.debug(TAG, "startDebugging() ");
		try {
			// Any exception from YumiSettings is logged and dropped, so debug setup never breaks
			// the caller.
			YumiSettings.startDebugging (activity, adId);
		} catch (Exception e) {
			LogUtils.debug(TAG, "startDebugging()  e=" + e.toString());
		}
	}
	
	/**
	 * 设置运行时权限检查（仅 Android 6.0 及以上生效）
	 * @param bool
	 */
	public static void permissionAccept(boolean bool) {
		try {
			// Applied only on API level 23 (Android 6.0) and above; on older levels, and on any
			// exception, the call does nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				YumiSettings.runInCheckPermission(bool);
			}
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * 获取横幅广告视图
	 */
	public static YumiBanner getBannerAdView(Activity activity, ViewGroup container,  
			boolean isShowCloseableView, boolean shouldReplace) {
		 // The banner is only configured here, not loaded; attach a listener with
		 // setBannerListener, then call requestBanner.
		 YumiBanner banner = new YumiBanner(activity, getADId(), isShowCloseableView);
		// container must be a FrameLayout, otherwise this cast throws ClassCastException; the SDK
		// picks the banner size automatically.
		banner.setBannerContainer((FrameLayout) container, AdSize.BANNER_SIZE_AUTO, shouldReplace);
		return banner;
	}
	

	/**
	 * 请求横幅广告
	 */
	public static void requestBanner(YumiBanner banner) {
		// A null banner produces a logged message and a printed stack trace, but no exception
		// reaches the caller.
		if (banner == null) {
			LogUtils.debug(TAG, "banner null requestBanner failed");
			
			try {
				throw (new Exception("banner null requestBanner failed"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}else{			
			banner.requestYumiBanner();
		}
	}
	
	
	/**
	 * 横幅广告各环节监听
	 */
	public static void setBannerListener(final Activity activity, YumiBanner banner,
			final I360AndADFuction.ISBannerListener listener) {
		if(banner == null){
			LogUtils.debug(TAG, "banner null setBannerListener failed");
			
			try {
				throw (new Exception("banner null setBannerListener failed"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}else{
			// Exposure, close and click are each reported with BANNER_TIP before being forwarded;
			// prepare success and failure are only forwarded. A null listener just skips the
			// forwarding.
			banner.setBannerEventListener(new IYumiBannerListener() {

				@Override
				public void onBannerPreparedFailed(LayerErrorCode errorCode) {
					LogUtils.info(TAG, "onBannerPreparedFailed");
					if(listener != null){
						listener.onBannerPreparedFailed(errorCode);
					}
				}

				@Override
				public void onBannerPrepared() {
					LogUtils.info(TAG, "onBannerPrepared");
					if(listener != null){
						listener.onBannerPrepared();
					}
				}

				@Override
				public void onBannerExposure() {
					showADEvent(activity, BANNER_TIP);
					LogUtils.info(TAG, "onBannerExposure");
					if(listener != null){
						listener.onBannerExposure();
					}
				}

				@Override
				public void onBannerClosed() {
					closeADEvent(activity, BANNER_TIP);
					LogUtils.info(TAG, "onBannerClosed");
					if(listener != null){
						listener.onBannerClosed();
					}
				}

				@Override
				public void onBannerClicked() {
					clickADEvent(activity, BANNER_TIP);
					LogUtils.info(TAG, "onBannerClicked");
					if(listener != null){
						listener.onBannerClicked();
					}
				}
			});
		}
	}
	
	/**
	 * 隐藏横幅广告，
	 * 可调用方法 resumeBanner() 恢复广告展示
	 */
	public static void hideBanner(YumiBanner banner) {
		// A hidden banner stays alive; resumeBanner shows it again and destoryBannerView releases
		// it.
		if (banner == null) {
			LogUtils.debug(TAG, "banner null hide failed");
			
			return;
		}else{
			banner.dismissBanner();			
		}
		
	}

	/**
	 * 横幅被 hide 后，可以调用此方法恢复广告展示
	 */
	public static void resumeBanner(YumiBanner banner) {
		if (banner == null) {
			LogUtils.debug(TAG, "banner null resume failed");
			
			return;
		}else{			
			banner.resumeBanner();
		}
		
	}
	
	/**
	 * 销毁当前横幅广告 view 
	 */
	public static void destoryBannerView(YumiBanner banner) {
		if (banner == null) {
			LogUtils.debug(TAG, "banner null destoryBannerView failed");
			
			return;
		}else{
			banner.onDestroy();
		}
		
	}
	
	/**
	 * 请求插屏广告视图
	 */
	public static YumiInterstitial getInterstitialView(Activity activity,  
			boolean isShowCloseableView) {
		// Loading starts immediately, before any listener can be attached through
		// setInterstitialEventListener.
		YumiInterstitial interstitial = new YumiInterstitial(activity, getADId(), isShowCloseableView);
		interstitial.requestYumiInterstitial();
		return interstitial;
	}
	
	
	/**
	 * 插屏广告各环节监听
	 */
	public static void setInterstitialEventListener(final Activity activity, YumiInterstitial interstitial,
			final I360AndADFuction.ISInterstitialListener listener) {
		if(interstitial == null){
			LogUtils.debug(TAG, "interstitial null setInterstitialEventListener failed");
			try {
				throw (new Exception("interstitial null setInterstitialEventListener failed"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}else{	
			// Same pattern as the banner wrapper: exposure, close and click are reported with
			// INTERSTITAL_TIP, then forwarded when a listener is given.
			interstitial.setInterstitialEventListener(new IYumiInterstititalListener() {

				@Override
				public void onInterstitialPreparedFailed(LayerErrorCode errorCode) {
					LogUtils.info(TAG, "onInterstitialPreparedFailed");
					if(listener != null){
						listener.onInterstitialPreparedFailed(errorCode);
					}
				}

				@Override
				public void onInterstitialPrepared() {
					LogUtils.info(TAG, "onInterstitialPrepared");
					if(listener != null){
						listener.onInterstitialPrepared();
					}
				}

				@Override
				public void onInterstitialExposure() {
					showADEvent(activity, INTERSTITAL_TIP);
					LogUtils.info(TAG, "onInterstitialExposure");
					if(listener != null){
						listener.onInterstitialExposure();
					}
				}

				@Override
				public void onInterstitialClosed() {
					closeADEvent(activity, INTERSTITAL_TIP);
					LogUtils.info(TAG, "onInterstitialClosed");
					if(listener != null){
						listener.onInterstitialClosed();
					}
				}

				@Override
				public void onInterstitialClicked() {
					clickADEvent(activity, INTERSTITAL_TIP);
					LogUtils.info(TAG, "onInterstitialClicked");
					if(listener != null){
						listener.onInterstitialClicked();
					}
				}
			});
		}
	}
	
	/**
	 * 显示插屏广告
	 * @param isDelay 是否需要延时显示
	 */
	public static void showInterstitial(YumiInterstitial interstitial, boolean isDelay) {
		if (interstitial == null) {
			LogUtils.debug(TAG, "interstitial null showInterstitial failed");
			
			return;
		}else{
			// isDelay is handed straight to the SDK; a delayed show can be cancelled with
			// cancelDelayShowInterstitial.
			interstitial.showInterstitial(isDelay);			
		}
		
	}

	/**
	 * 延时显示广告时调用，可以取消延时任务显示广告。
	 */
	public static void cancelDelayShowInterstitial(YumiInterstitial interstitial) {
		if (interstitial == null) {
			LogUtils.debug(TAG, "interstitial null cancelInterstitial failed");
			
			return;
		}else{			
			interstitial.cancelInterstitialDelayShown();
		}
		
	}
	
	/**
	 * 销毁当前插屏广告
	 */
	public static void destoryInterstitialView(YumiInterstitial interstitial) {
		if (interstitial == null) {
			LogUtils.debug(TAG, "tInterstitial null destoryInterstitialView failed");
			
			return;
		}else{
			// After this the object should not be shown again; build a new one with
			// getInterstitialView.
			interstitial.onDestory();
		}
		
	}
	
	/**
	 * 将返回键事件交给插屏广告处理
	 */
	public static void onInterstitialBack(YumiInterstitial interstitial) {
		if (interstitial == null) {
			LogUtils.debug(TAG, "tInterstitial null onInterstitialBack failed");
			
			return;
		}else{
			// Lets the interstitial handle the back key; callers forward their activity's back
			// press here.
			interstitial.onBackPressed();
		}
		
	}
	
	/**
	 * 获取开屏广告
	 */
	public static SplashAD initSplashView(final Activity activity, ViewGroup container, int dismissDelay, int colorId, 
			final I360AndADFuction.ISSplashADListener listener) {
		// Unlike the other formats, the listener is bound at construction, so no separate setter
		// exists; dismissDelay and colorId pass straight to SplashAD. Show, close and click are
		// reported with SPLASH_TIP, while failures are only forwarded.
		SplashAD adSplashView = new SplashAD(activity, getADId(), container, dismissDelay, colorId,new SplashADListener() {
			
			@Override
			public void onSplashShow() {
				LogUtils.info(TAG, "onSplashShow");
				showADEvent(activity, SPLASH_TIP);
				if(listener != null){
					listener.onSplashShow();
				}
			}
			
			@Override
			public void onSplashFailed(String msg) {
				LogUtils.info(TAG, "onSplashFailed msg="+msg);
				if(listener != null){
					listener.onSplashFailed(msg);
				}
			}
			
			@Override
			public void onSplashClose() {
				closeADEvent(activity, SPLASH_TIP);
				LogUtils.info(TAG, "onSplashClose");
				if(listener != null){
					listener.onSplashClose();
				}
			}
			
			@Override
			public void onSplashClick() {
				clickADEvent(activity, SPLASH_TIP);
				LogUtils.info(TAG, "onSplashClick");
				if(listener != null){
					listener.onSplashClick();
				}
			}
		});
		return adSplashView;
	}
	
	
	/**
	 * 销毁当前开屏广告
	 */
	public static void destorySplashView(SplashAD splshad) {
		if (splshad == null) {
			LogUtils.debug(TAG, "splshad null destorySplashView failed");
			
			return;
		}else{
			splshad.destory();
		}
		
	}
	
	
	/**
	 * 请求激励广告视图
	 */
	public static YumiMedia initMediaView(Activity activity) {
		YumiMedia tMedia = new YumiMedia(activity,getADId());
		// Loading starts here; check isMediaPrepared before calling showMedia.
		tMedia.requestYumiMedia();
		return tMedia;
	}
	
	
	/**
	 * 激励广告各环节监听
	 */
	public static void setMediaEventListner(final Activity activity, YumiMedia tMedia, 
			final I360AndADFuction.ISMediaListener listener) {
		if(tMedia == null){			
			LogUtils.debug(TAG, "tMedia null setMediaEventListner failed");
			try {
				throw (new Exception("tMedia null setMediaEventListner failed"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}else{			
			// Exposure, close and click are reported with MEDIA_TIP; the reward callback
			// onMediaIncentived is only forwarded.
			tMedia.setMediaEventListner(new IYumiMediaListener() {

				@Override
				public void onMediaIncentived() {
					LogUtils.info(TAG, "onMediaIncentived");
					if(listener != null){
						listener.onMediaIncentived();
					}
				}

				@Override
				public void onMediaExposure() {
					LogUtils.info(TAG, "onMediaExposure");
					showADEvent(activity, MEDIA_TIP);
					if(listener != null){
						listener.onMediaExposure();
					}
				}

				@Override
				public void onMediaClosed() {
					closeADEvent(activity, MEDIA_TIP);
					LogUtils.info(TAG, "onMediaClosed");
					if(listener != null){
						listener.onMediaClosed();
					}
				}

				@Override
				public void onMediaClicked() {
					clickADEvent(activity, MEDIA_TIP);
					LogUtils.info(TAG, "onMediaClicked");
					if(listener != null){
						listener.onMediaClicked();
					}
				}
			});
		}
	}
	
	
	/**
	 * 判断激励视频是否缓存就绪
	 */
	public static boolean isMediaPrepared(YumiMedia tMedia) {
		// Starts false, so a null media object reads as not ready.
		boolean isMediaPrepared = false;
		if (tMedia == null) {
			LogUtils.debug(TAG, "tMedia null isMediaPrepared failed");
			
		}else{
			// The SDK is queried twice, once for the log line and once for the result.
			LogUtils.info(TAG, "media. isMediaPrepared = "+tMedia.isMediaPrepared());
			isMediaPrepared = tMedia.isMediaPrepared();
		}
		return isMediaPrepared ;
	}

	
	/**
	 * 显示广告
	 */
	public static void showMedia(YumiMedia tMedia) {
		if (tMedia == null) {
			LogUtils.debug(TAG, "tMedia null showMedia failed");
		}else{			
			tMedia.showMedia();
		}
		
	}
	
	/**
	 * 销毁当前激励广告
	 */
	public static void destoryMediaView(YumiMedia tMedia) {
		if ( tMedia== null) {
			LogUtils.debug(TAG, "tMedia null destoryMediaView failed");
			
			return;
		}else{
			tMedia.onDestory();
		}
		
	}
	
	
	private static void registReceiver(Context context, BroadcastReceiver receiver) {
		// A missing context or receiver skips registration silently.
		if (context == null || receiver == null) {
			return;
		}
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_APP_MESSAGE);
			// Any Throwable from registration is logged instead of thrown, so init still
			// completes.
			context.registerReceiver(receiver, filter);
		} catch (Throwable e) {
			LogUtils.error(TAG, "reg exc: ", e);
		}
	}

	private static void unRegistReceiver(Context context, BroadcastReceiver receiver) {
		if (context == null || receiver == null) {
			return;
		}
		try {
			// Android throws IllegalArgumentException for a receiver that is not registered; that
			// is caught and logged here.
			context.unregisterReceiver(receiver);
		} catch (Throwable e) {
			LogUtils.error(TAG, "reg exc: ", e);
		}
	}
	
	
	/**
	 * Handles ACTION_APP_MESSAGE broadcasts. It only acts on intents whose "packgename" extra
	 * matches this app's package, ignoring case.
	 */
	private static BroadcastReceiver mADReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			LogUtils.debug(TAG, "收到广播");
			if (intent != null) {
				try {
					
					String sentPackage = intent.getStringExtra("packgename");
					LogUtils.debug(TAG, "广播包名："+sentPackage);
					// Missing actiontype or adtype extras default to -1; actiontype -1 maps to
					// UNKNOWN, and adtype -1 is reported unchanged.
					int actionType = intent.getIntExtra("actiontype", -1);
					LogUtils.debug(TAG, "广播actionType："+actionType);
					int adType = intent.getIntExtra("adtype", -1);
					LogUtils.debug(TAG, "广播adtype："+adType);
					// With no context the own package is empty, and a null extra never matches,
					// because equalsIgnoreCase returns false for null.
					String ownPackage = context == null ? "" : context.getPackageName();
					if(ownPackage.equalsIgnoreCase(sentPackage)){
						LogUtils.debug(TAG, "广播 包名一致，继续操作");
						String eventName = UNKNOWN;
						// Example: actiontype 2 with adtype 1 reports DOWNLOAD_END with adtype 1.
						if(actionType == 1){
							eventName = DOWNLOAD_START;
						}else if(actionType == 2){
							eventName = DOWNLOAD_END;
						}else if(actionType == 3){
							eventName = DOWNLOAD_INSTALL;
						}else{
							eventName = UNKNOWN;
						}
						
						commonADQdasEvent(context, adType, eventName);
						
					}
					
				} catch (Exception e) {

				}

			}

		}
	};
	
	private static void showADEvent(Activity activity,int adtype){
		// The show, close and click helpers differ only in the fixed event name they pass on.
		commonADQdasEvent(activity, adtype, "展示打点");
	}
	
	private static void closeADEvent(Activity activity,int adtype){
		commonADQdasEvent(activity, adtype, "关闭打点");
	}
	
	private static void clickADEvent(Activity activity,int adtype){
		commonADQdasEvent(activity, adtype, "点击打点");
	}
	
	/**
	 * Each report carries only adtype and the event name: reason, id, channel and both URLs go as
	 * empty strings, and the time goes as 0.
	 */
	private static void commonADQdasEvent(final Context context, final int adtype, final String eventName){
		
		LogUtils.debug(TAG, "eventName = "+eventName+",adtype = "+adtype);

		try {

			// sendApiStat hands the work to a new thread and returns at once, so this catch covers
			// only what happens before that thread runs.
			ADQdasUtils.sendApiStat(context, adtype, eventName, "", 0L, "", "", "", "");
			
		} 
		catch (Exception e) {
			
		}

	}
	
}
