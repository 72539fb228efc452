package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.adcommon.gamecenter.sdk.common.utils.DisplayUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * The app's pay settings from its manifest meta-data, the device facts, and the signed query
 * string of a pay request.
 */
public class ParamUtils {

	public static String getAppKey(Context context) {
		return DisplayUtils.getAppKey(context);
	}

	public static String getSecretKey(Context context) {
		return DisplayUtils.getMetaData(context, "app_secret");
	}

	public static String getSrc(Context context) {
		return DisplayUtils.getMetaData(context, "app_src");
	}

	public static String getM2Id(Context context) {
		return DisplayUtils.getM2(context);
	}

	public static String getDeviceInfo(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	/**
	 * The non-empty parameters in key order as key=URL-encoded value joined by &amp;, then
	 * &amp;sign= and the hex MD5 of the same pairs unencoded, followed by the secret.
	 */
	public static String buildSign(TreeMap params, String secret) {
		StringBuilder query = new StringBuilder();
		StringBuilder plain = new StringBuilder();
		try {
			for (Object o : params.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				String value = entry.getValue() == null ? null : entry.getValue().toString();
				if (TextUtils.isEmpty(value)) {
					continue;
				}
				if (plain.length() > 0) {
					query.append('&');
					plain.append('&');
				}
				query.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
				plain.append(entry.getKey()).append('=').append(value);
			}
			byte[] digest = MessageDigest.getInstance("MD5").digest((plain + secret).getBytes("UTF-8"));
			StringBuilder sign = new StringBuilder();
			for (byte b : digest) {
				sign.append(String.format("%02x", b & 0xff));
			}
			return query.append("&sign=").append(sign).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
