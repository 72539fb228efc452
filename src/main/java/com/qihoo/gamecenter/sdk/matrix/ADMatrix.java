package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qihoo.adcommon.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.yumisdk.ADReqBase;
import com.qihoo.gamecenter.sdk.yumisdk.I360AndADFuction.ISBannerListener;
import com.qihoo.gamecenter.sdk.yumisdk.I360AndADFuction.ISInterstitialListener;
import com.qihoo.gamecenter.sdk.yumisdk.I360AndADFuction.ISMediaListener;
import com.qihoo.gamecenter.sdk.yumisdk.I360AndADFuction.ISSplashADListener;
import com.zenrimex.android.sdk.ads.publish.YumiBanner;
import com.zenrimex.android.sdk.ads.publish.YumiInterstitial;
import com.zenrimex.android.sdk.ads.publish.YumiMedia;
import com.zenrimex.android.sdk.ads.self.ads.s.SplashAD;

/**
 * Static facade with no state of its own. Every call is passed on to ADReqBase.
 */
public class ADMatrix {
	private static final String TAG = "ADMatrix";

	/**
	 * 广告插件适配sdk初始化
	 * @param context Application context（必传）
	 * @param adId 开发者ID（可传null）
	 */
	public static void initADSdk(Context context,String adId){
		// adId may be null, as the javadoc says. It is forwarded as is.
		ADReqBase.initADSdk(context,adId);
	}
	
	/**
	 * 解注册sdk
	 */
	public static void unInitADSdk(){
		ADReqBase.unInitADSdk();
	}
	
	/**
	 * 获取添加sdk动态传入的adid
	 * @return adId 开发者id
	 */
	public static String getADId(){
		return ADReqBase.getADId();
	}
	
	/**
	 * 是否开启调度
	 * @param isAccept：是否可以调度 true为是;false为否
	 */
	public static void permissionAccept(boolean isAccept){
		ADReqBase.permissionAccept(isAccept);
	}
	
	/****
	 * 调试模式开关
	 * @param appkey 开发者id
	 */
	public static void startDebugging(Activity act,String appkey){
		// The appkey is logged before it is checked, so null or empty values also show up in the
		// log.
		LogUtils.debug(TAG, TAG+" startDebugging() adId=" + appkey);
		// With a null or empty appkey, the exception is created and caught here only to print a
		// stack trace. Nothing reaches the caller, and debugging is not started.
		if (TextUtils.isEmpty(appkey)) {
			try {
				throw new Exception("adId null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			LogUtils.debug(TAG, TAG+" startDebugging() ");
			ADReqBase.startDebugging(act,appkey);
		}
	}
	
	/***
	 * banner广告调用接口
	 * @param act 宿主App的当前Activity
	 * @param view Banner广告的显示容器
	 * @param isPortrait true 为竖屏 false为横屏
	 */
	public static YumiBanner getBannerAdView(Activity act, ViewGroup view, boolean isPortrait,boolean isSuspend) {
		// isSuspend is forwarded without any handling here.
		return ADReqBase.getBannerAdView(act, view, isPortrait,isSuspend);
	}
	
	/***
	 * 发出banner广告请求调用接口
	 * @param banner:Banner广告实例
	 */
	public static void requestBanner(YumiBanner banner){
		ADReqBase.requestBanner(banner);
	}
	
	/****
	 * banner返回内容监听构建广告回调监听接口
	 * @param act 宿主App的当前Activity
	 * @param banner Banner广告实例
	 * @param adbannerListner 新的监听类
	 */
	public static void setBannerListener(Activity act, YumiBanner banner, ISBannerListener adbannerListner){
		ADReqBase.setBannerListener(act, banner, adbannerListner);
	}
	
	/****
	 * 隐藏banner广告内容调用接口
	 * @param banner Banner广告实例
	 */
	public static void hideBanner(YumiBanner banner){
		ADReqBase.hideBanner(banner);
	}
	
	/*****
	 * banner广告恢复内容显示接口
	 * @param banner Banner广告实例
	 */
	public static void resumeBanner(YumiBanner banner){
		ADReqBase.resumeBanner(banner);
	}
	
	/***
	 * banner 广告销毁调用接口
	 * @param banner Banner广告实例
	 */
	public static void destoryBannerView(YumiBanner banner){
		ADReqBase.destoryBannerView(banner);
	}
	
	/*****
	 * 插屏初始化调用接口
	 * @param act   Activity实例
	 * @param land  true 为横屏 false为竖屏
	 */
	public static YumiInterstitial getInterstitialView(Activity act, boolean land){
		// Here land=true means landscape, which is the opposite sense to isPortrait in
		// getBannerAdView.
		return ADReqBase.getInterstitialView(act, land);
	}
	
	/*****
	 * 插屏返回内容回调监听接口
	 * @param act Activity实例
	 * @param ins 插屏实例
	 * @param isListener 全屏插屏监听
	 */
	public static void setInterstitialEventListener(Activity act, YumiInterstitial ins, ISInterstitialListener isListener){
		ADReqBase.setInterstitialEventListener(act, ins, isListener);
	}
	
	/*****
	 * 显示全屏插屏调用接口
	 * @param ins 插屏实例
	 * @param imme 是否立即显示 true为立即 false为非立即
	 */
	public static void showInterstitial(YumiInterstitial ins, boolean imme){
		ADReqBase.showInterstitial(ins, !imme);
	}
	
	/*****
	 * 取消插屏的延迟显示
	 * @param ins 插屏实例
	 */
	public static void cancelDelayShowInterstitial(YumiInterstitial ins){
		ADReqBase.cancelDelayShowInterstitial(ins);
	}
	
	/*****
	 * 全屏插屏销毁调用接口
	 * @param ins 插屏实例
	 */
	public static void destoryInterstitialView(YumiInterstitial ins){
		ADReqBase.destoryInterstitialView(ins);
	}
	
	/****
	 * 插屏后退事件处理调用接口
	 * @param ins 插屏实例
	 */
	public static void onInterstitialBack(YumiInterstitial ins){
		ADReqBase.onInterstitialBack(ins);
	}
	
	/****
	 * 开屏广告加载
	 * @param act    Activity实例
	 * @param adView  开屏广告显示容器
	 * @param orientation  屏幕方向横/竖屏
	 * @param skipBtnPos  跳过按钮的位置
	 * @param sl	开屏广告监听
	 * @return  SplashAD
	 */
	public static SplashAD initSplashView(Activity act, ViewGroup adView, int orientation,int skipBtnPos, ISSplashADListener sl){
		// orientation and skipBtnPos are passed as raw ints. Their accepted values are defined by
		// ADReqBase.
		return ADReqBase.initSplashView(act, adView, orientation, skipBtnPos,sl);
	}
	
	/***
	 * 开屏广告的销毁
	 * @param ad
	 */
	public static void destorySplashView(SplashAD ad){
		ADReqBase.destorySplashView(ad);
	}
	
	/*****
	 * 视频广告初始化
	 * @param act  Activity的实例
	 * @return YumiMedia
	 */
	public static YumiMedia initMediaView(Activity act){
		return ADReqBase.initMediaView(act);
	}

	/****
	 * 视频广告回调监听
	 * @param act  Activity的实例
	 * @param media  视频广告实例
	 * @param isListener  回调监听
	 */
	public static void setMediaEventListner(Activity act, YumiMedia media, ISMediaListener isListener){
		ADReqBase.setMediaEventListner(act, media, isListener);
	}
	
	/*****
	 * 判断视频广告是否加载完毕
	 * @param media  视频广告实例
	 * @return true 加载成功 false加载失败
	 */
	public static boolean isMediaPrepared(YumiMedia media){
			// Returns whatever ADReqBase reports. No check is made here.
			return ADReqBase.isMediaPrepared(media);
	}
	
	/*****
	 * 视频广告加载显示
	 * @param media 视频广告实例
	 */
	public static void showMedia(YumiMedia media){
			ADReqBase.showMedia(media);
	}
	
	/****
	 * 视频广告销毁调用
	 * @param media 视频广告实例
	 */
    public static void destoryMediaView(YumiMedia media){
    	ADReqBase.destoryMediaView(media);
    }
}
