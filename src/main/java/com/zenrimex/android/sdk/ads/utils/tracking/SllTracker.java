/*
 * Sends a broadcast that carries the app's package name and two codes, each translated from the
 * caller's event and ad type through fixed switch tables, then logs that the broadcast was sent.
 */
package com.zenrimex.android.sdk.ads.utils.tracking;

import android.content.Context;
import android.content.Intent;

import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

public class SllTracker {
	
	/** 发送广播，告知SLL。 
	 * @param context
	 * @param eventCode  广播中 actiontype 由此换算
	 * @param adType 广播中 adtype 由此换算
	 */
	public static void sendSllAdBroadcast(Context context, int eventCode,int adType){
		 Intent intent = new Intent("360sdk_yumisdk_app_message") ;
		 intent.putExtra("packgename", context.getPackageName());
		 int sllActionType = 0;
		 // Event codes 2 and 6 become 1, 4 and 7 become 2, and every other value, including 0,
		 // becomes 3.
		 switch (eventCode) {
		 case 2:
		 case 6:
			 sllActionType = 1;
			 break;
		 case 4:
		 case 7:
			 sllActionType = 2;
			 break;
		 default:sllActionType = 3;
			break;
		 }
		 
		 int sllTrackerAdType = 0;
		 // Unlike the action type, an unlisted ad type falls back to 0; for example, adType 3
		 // yields 5.
		 switch(adType){
		 case 4:
			 sllTrackerAdType = 1;
		 break;
		 case 5:
			 sllTrackerAdType = 2;
		 break;
		 case 6:
			 sllTrackerAdType = 3;
		 break;
		 case 1:
			 sllTrackerAdType = 4;
			 break;
		 case 3:
			 sllTrackerAdType = 5;
			 break;
		 default:sllTrackerAdType = 0;
			 break;
		 }
		 
		 intent.putExtra("actiontype", sllActionType);
		 intent.putExtra("adtype", sllTrackerAdType);
		 context.sendBroadcast(intent) ;
		 ZplayDebug.i_s("SLLTracker", "接收到SLL广播", true);
	}

}
