/*
 * Groups the callback interfaces callers implement to follow each ad format's lifecycle. ADReqBase
 * wraps the SDK's own listeners and forwards each event to these, skipping the call when the
 * listener passed in is null; exposure, close and click are also sent to the stats report before
 * forwarding.
 */
package com.qihoo.gamecenter.sdk.yumisdk;

import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;

public class I360AndADFuction {
	
	/**
	 * Passed to ADReqBase.setBannerListener; onBannerPreparedFailed receives the SDK's
	 * LayerErrorCode unchanged.
	 */
	public interface ISBannerListener{
		
		/**
		 * 横幅广告预加载失败
		 * @param errorCode 广告异常码
		 */
		void onBannerPreparedFailed(LayerErrorCode errorCode);
		
	    /**
	     * 横幅广告预加载成功，可以展示广告
	     */
	    void onBannerPrepared();
	    
	    /**
	     * 横幅广告曝光
	     */
	    void onBannerExposure();
	    
	    /**
	     * 横幅广告关闭
	     */
	    void onBannerClosed();

	    /**
	     * 用户点击广告。
	     */
	    void onBannerClicked();

	}
	
	
	/**
	 * Passed to ADReqBase.setInterstitialEventListener; it carries the same five events as the
	 * banner listener.
	 */
	public interface ISInterstitialListener{
		
		/**
		 * 插屏预加载失败
		 * @param errorCode 广告异常码
		 */
		void onInterstitialPreparedFailed(LayerErrorCode errorCode);
		
	    /**
	     * 插屏预加载成功，可以展示广告
	     */
	    void onInterstitialPrepared();
	    
	    /**
	     * 插屏广告曝光
	     */
	    void onInterstitialExposure();
	    
	    /**
	     * 插屏广告关闭
	     */
	    void onInterstitialClosed();

	    /**
	     * 用户点击广告。
	     */
	    void onInterstitialClicked();

	}
	
	
	/**
	 * Passed to ADReqBase.setMediaEventListner. It has no prepared callback, so readiness is
	 * polled with ADReqBase.isMediaPrepared.
	 */
	public interface ISMediaListener{
		
		/**
	     * 		奖励激励多媒体
	     */
	    void onMediaIncentived();

	    
	    /**
	     * 激励广告曝光
	     */
	    void onMediaExposure();
	    
	    /**
	     * 激励广告关闭
	     */
	    void onMediaClosed();

	    /**
	     * 用户点击广告。
	     */
	    void onMediaClicked();

	}
	
	
	/**
	 * Passed to ADReqBase.initSplashView at construction; failures arrive as a message string
	 * rather than an error code.
	 */
	public interface ISSplashADListener{
		
		/**
	     * 		开屏广告展示
	     */
	    void onSplashShow();

	    
	    /**
	     * 开屏广告请求或展示失败 errorinfo 错误信息说明
	     */
	    void onSplashFailed(String errorinfo);
	    
	    /**
	     * 		广告展示完毕，或者用户对广告关闭
	     */
	    void onSplashClose();

	    /**
	     * 		用户点击广告
	     */
	    void onSplashClick();

	}
}
