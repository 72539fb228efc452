package com.qihoo.gamecenter.sdk.pay.helper;

import android.content.Intent;

public class FreeWayUtils {

	/** Whether the request asks for the free-way payment. */
	public static boolean isFreeWay(Intent intent) {
		return intent.getBooleanExtra("is_free_way", false);
	}

	public static boolean isFreeAmount(long amount) {
		return amount <= 0;
	}
}
