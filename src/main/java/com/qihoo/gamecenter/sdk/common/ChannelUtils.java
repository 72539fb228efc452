package com.qihoo.gamecenter.sdk.common;

import android.content.Context;

import com.qihoo.adcommon.gamecenter.sdk.common.utils.DisplayUtils;

public class ChannelUtils {

	/** The channel that the app is published in, from its manifest meta-data. */
	public static String getChannel(Context context) {
		return DisplayUtils.getMetaData(context, "app_channel");
	}
}
