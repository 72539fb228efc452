package com.qihoo.gamecenter.sdk.pay.risk;

import android.content.Context;

/**
 * Stand-in for the pay service's risk control, part of an outside billing service (not the real
 * service): it has no risk-control data to give.
 */
public class PayRiskInfo {
	public static String getQuickInfo(Context context) {
		return "";
	}

	public static String getRiskControl(Context context) {
		return "";
	}
}
