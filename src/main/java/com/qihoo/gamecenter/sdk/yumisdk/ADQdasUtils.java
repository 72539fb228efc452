/*
 * Builds a JSON event report and posts it over HTTP without blocking the caller. sendApiStat
 * starts a new thread that calls putJsonString, which assembles a fixed "data" block and an "ext"
 * block from setDefaultParams describing the app, device and network, then passes the string to
 * QHttp.postRequest. Each call gets its own thread, and the calls share nothing beyond constant
 * fields.
 */
package com.qihoo.gamecenter.sdk.yumisdk;

import android.content.Context;
import android.os.Build;

import com.qihoo.adcommon.gamecenter.sdk.common.utils.DisplayUtils;
import com.qihoo.adcommon.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.yumisdk.utils.QHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADQdasUtils {

	private static final String TAG = "ADQdasUtils";
	private static final String TOTAL_AGENT = "http://api.adstat.example/click.html";
	
	/**
	 * 在子线程中上报广告打点数据
	 * @param context
	 * @param adtype 广告类型
	 * @param flagTag
	 * @param adId
	 * @param adchannel
	 */
	public static void sendApiStat(final Context context,final int adtype,final String flagTag,final String failedReason,final long timeOut,final String adId,final String adchannel,final String stuffUrl,final String actionUrl) {
		
		// A fresh thread per call keeps JSON building, the device lookups and the network post off
		// the caller's thread, so no result or failure ever reaches the caller.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String adjsonStr = putJsonString(context,flagTag,adtype,failedReason,timeOut,adId,adchannel,stuffUrl,actionUrl);
				LogUtils.debug(TAG, "adjsonStr = "+adjsonStr);
				QHttp.postRequest(context,TOTAL_AGENT, adjsonStr);
			}
		}).start();

	}

	private static String putJsonString(Context context,String flagTag,int adtype,String failedReason,long timeOut,String adId,String adchannel,String stuffUrl,String actionUrl) {
		
		JSONObject jObj = new JSONObject();

		try {
			// "url" is always sent as an empty array.
			jObj.put("url", new JSONArray());
			
			JSONObject dataObj = new JSONObject();
			dataObj.putOpt("ad_content_id", "");
			dataObj.putOpt("ctype", 1);
			dataObj.putOpt("sign", "union");
			dataObj.putOpt("action",1);
			// A null context throws here. The package falls back to an empty string so the rest
			// of the payload is still built.
			try {
				dataObj.putOpt("package", context.getPackageName());
			} catch (Exception e) {
				dataObj.putOpt("package", "");
			}
			dataObj.putOpt("adtype", adtype);
			// putOpt skips a pair whose value is null, so a null stuffUrl, actionUrl or flagTag
			// leaves that key out of the payload instead of failing.
			dataObj.putOpt("stuffurl", stuffUrl);
			dataObj.putOpt("action_url", actionUrl);
			
			dataObj.putOpt("flag", flagTag);
			jObj.putOpt("data", dataObj);

			// ext 内容。
			jObj.putOpt("ext", setDefaultParams(context,failedReason,timeOut,adId,adchannel));
		} catch (JSONException e) {
			// On a JSONException the keys already added are kept, and the partial object is still
			// serialized and posted.
			e.printStackTrace();
		}
		return jObj.toString();
	}

	private static JSONObject setDefaultParams(Context context,String failedReason,long timeOut,String adId,String adchannel) {
		JSONObject params = new JSONObject();
		// Catching Throwable means a failing lookup stops filling the map, but the keys set before
		// it are still returned and reported.
		try {

			params.putOpt("id", adId);
			params.putOpt("channel", adchannel);
			params.putOpt("appname", DisplayUtils.getAppName(context)); // 应用名
			params.putOpt("gamever", DisplayUtils.getGameVersion(context));
			params.putOpt("appkey", DisplayUtils.getAppKey(context));
			params.putOpt("sdkver", DisplayUtils.getSdkVersion()); // sdk版本
			params.putOpt("network", String.valueOf(DisplayUtils.getNetworkType(context))); // 网络类型
			params.putOpt("service", DisplayUtils.getServiceName(context)); // 运营商
			params.putOpt("m2",DisplayUtils.getM2(context));
			params.putOpt("mobile", Build.MODEL); // 手机型号
			params.putOpt("screen", DisplayUtils.getScreenSize(context)); // 分辨率
			params.putOpt("osver", Build.VERSION.RELEASE); // 系统版本号
			
			params.putOpt("reason", failedReason);
			// The timeout argument is sent under the key "showtime"; ADReqBase always passes 0
			// here.
			params.putOpt("showtime",timeOut); 
		} catch (Throwable e) {
			LogUtils.error(TAG, e);
		}
		return params;
	}
	
}
