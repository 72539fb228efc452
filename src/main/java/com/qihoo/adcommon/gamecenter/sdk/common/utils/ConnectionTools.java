/*
 * Reads and switches Wi-Fi and mobile data and checks airplane mode. Wi-Fi goes through
 * WifiManager directly, while mobile data state and switching go through ReflectUtil calls on
 * hidden ConnectivityManager or telephony methods, so their failures surface as exceptions.
 * setGprsEnabled turns any such failure into a visit to a device-specific network settings screen
 * chosen by openNetworkSettings, and isGprsEnabled turns it into false.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;

public class ConnectionTools {

    public static boolean setWifiState(Context context, boolean enable) {
        boolean currentState = isWifiEnabled2(context);
        // 仅当当前状态与目标状态不同时才切换wifi，返回切换前的状态
        if (currentState != enable) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(enable);
        }
        return currentState;
    }
    
    public static boolean isWifiEnabled2(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }
    
    /** 切换成功时返回false；失败时打开网络设置界面并返回true */
    public static boolean setGprsEnabled(Context context, boolean enabled) {
        try {
            // The inner catch takes every Exception from the reflective switch, logs it and falls
            // through to open settings and return true; the outer catch only sees Errors and other
            // non-Exception throwables, which still open settings before being rethrown.
            try {
                setMobileDataEnabled(context, enabled);
                return false;
            } catch (Exception e) {
                LogUtils.debug("ConnectionTools", "setGPRSEnabled Exception", e.toString());
            }
        } catch (Throwable t) {
            openNetworkSettings(context);
            throw t;
        }
        openNetworkSettings(context);
        return true;
    }

	public static boolean isGprsEnabled(Context context) {
		boolean isEnabled = false;
		try {
			// Any reflection failure, such as the hidden getter being absent, is logged and
			// reported as disabled (false).
			isEnabled = isMobileDataEnabled(context);
		} catch (Exception e) {
			LogUtils.debug("ConnectionTools", "isGPRSEnabled Exception",
					e.toString());
		}
		return isEnabled;
	}

    public static boolean isAirplaneModeOn(Context context) {
        // Reads the setting as text; only the exact value "1" counts as on, so "0" or any other
        // text gives false.
        String airplaneMode = Settings.System.getString(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
        return airplaneMode.equals("1");
    }


    
    /** 打开网络设置界面 */
	private static void openNetworkSettings(Context context) {
		// Holds the package name at index 0 and the activity class name at index 1.
		String[] networkSettings = new String[2];
		String deviceModel = Build.MODEL;
		String manufacturer = Build.MANUFACTURER;
        // Motorola ME525 and MB525 get their own data manager screen, HTC devices the wireless
        // settings screen, and every other device the phone app's settings; the model test runs
        // first, so a matching model wins over the manufacturer.
        if (deviceModel.equalsIgnoreCase("ME525") || deviceModel.equalsIgnoreCase("MB525")) {
            networkSettings[0] = "com.motorola.blur.datamanager.app";
            networkSettings[1] = "com.motorola.blur.datamanager.app.DataManagerAppPreferenceActivity";
        } else if (manufacturer.equalsIgnoreCase("HTC")) {
            networkSettings[0] = "com.android.settings";
            networkSettings[1] = "com.android.settings.WirelessSettings";
        } else {
            networkSettings[0] = "com.android.phone";
            networkSettings[1] = "com.android.phone.Settings";
        }

		// A missing activity or any other launch error is logged and swallowed, so callers never
		// see it; a null context skips the launch.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(networkSettings[0], networkSettings[1]);
			if (context != null) {
				context.startActivity(intent);
			}
		} catch (Throwable e) {
			LogUtils.error("ConnectionTools", e.toString());
		}
	}  
    
    private static void setMobileDataEnabled(Context context, boolean enable) throws Exception {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Nothing is invoked when the reflective read already matches the request, and an
		// exception from that read propagates before any switch is tried.
		if (queryMobileDataEnabled(connManager) != enable)
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				ReflectUtil.invokeMethod(connManager, "setMobileDataEnabled",
						new Class[] { boolean.class },
						new Object[] { Boolean.valueOf(enable) });
			} else {
				Object telephony = getTelephonyInterface(context);
				// A null telephony interface makes the call a silent no-op, which setGprsEnabled
				// still reports as success.
				if (telephony != null)
					if (enable) {
						ReflectUtil.invokeMethod(telephony, "enableApnType",
								new Class[] { String.class },
								new Object[] { "default" });
						ReflectUtil.invokeMethod(telephony,
								"enableDataConnectivity", new Class[0],
								new Object[0]);
					} else {
						ReflectUtil.invokeMethod(telephony, "disableApnType",
								new Class[] { String.class },
								new Object[] { "default" });
						ReflectUtil.invokeMethod(telephony,
								"disableDataConnectivity", new Class[0],
								new Object[0]);
					}
			}
    }
    
	private static boolean isMobileDataEnabled(Context context)
			throws Exception {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return queryMobileDataEnabled(connManager);
    }

	private static boolean queryMobileDataEnabled(
			ConnectivityManager connManager) throws Exception {
		Boolean state = (Boolean) ReflectUtil.invokeMethod(connManager,
				"getMobileDataEnabled", new Class[0], new Object[0]);
		// A null result from the hidden getter is read as disabled.
		return (state != null) && (state.booleanValue());
	}
	
	private static Object getTelephonyInterface(Context context) throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		TelephonyManager telephonyManager = (TelephonyManager) context
			.getSystemService(Context.TELEPHONY_SERVICE);

	 // Null parameter types and arguments select a method with no parameters, since
	 // getDeclaredMethod and invoke treat null as an empty array.
	 return	ReflectUtil.invokeMethod(telephonyManager, "getITelephony",
				null, null);
    }
}
