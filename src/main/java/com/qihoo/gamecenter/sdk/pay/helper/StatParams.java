package com.qihoo.gamecenter.sdk.pay.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StatParams {

	/**
	 * Encodes the UTF-8 bytes as Base64 on one line; a null value throws.
	 */
	public static String encode(String value) {
		return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
