/*
 * Static helpers that turn dp and sp sizes into whole pixels and read facts about the app and
 * device: its label, version name, manifest meta-data, network type, SIM operator, a hash of
 * ANDROID_ID and the screen size. Each method reads straight from the given Context's resources,
 * package manager or system services and keeps no state, so the calls can come in any order.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.UUID;

/**
 * Screen conversions and the device and app facts that the stat reports carry.
 */
public class DisplayUtils {

    /**
     * The value that getSdkVersion reports.
     */
    public static final String SDK_VERSION = "1.0.0";

    /**
     * The float from applyDimension is cut toward zero, not rounded: at density 2, 13.3 dp gives
     * 26.6 and returns 26.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Uses the display's scaled density, so the user's font scale changes the result as well as
     * the screen density.
     */
    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * A missing package is thrown to the caller instead of being turned into an empty string.
     */
    public static String getGameVersion(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static String getAppKey(Context context) {
        return getMetaData(context, "app_key");
    }

    /**
     * A setting of the app's manifest meta-data, or "" when it has none of that name.
     */
    public static String getMetaData(Context context, String name) {
        // A missing package, a missing meta-data bundle and a missing key all give "", so callers
        // cannot tell these cases apart.
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            // Non-string meta-data goes through toString, so an integer value 5 comes back as "5".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * The active network's ConnectivityManager type, or -1 with no active network.
     */
    public static int getNetworkType(Context context) {
        // Needs the ACCESS_NETWORK_STATE permission for getActiveNetworkInfo.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    public static String getServiceName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimOperatorName();
    }

    /**
     * A stable hash of the device's ANDROID_ID.
     */
    public static String getM2(Context context) {
        // A null ANDROID_ID becomes the text "null" through String.valueOf and is hashed like any
        // other value.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes gives the same name-based UUID for the same bytes; with the dashes
        // removed it is 32 hex characters. The bytes use the platform default charset.
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString().replace("-", "");
    }

    /**
     * Width first, for example "1080x1920", in the current orientation's pixels.
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
