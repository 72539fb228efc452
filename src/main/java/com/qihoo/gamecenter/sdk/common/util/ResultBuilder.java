package com.qihoo.gamecenter.sdk.common.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON result that the SDK hands back to the game.
 */
public class ResultBuilder {

	public static JSONObject build(int code, String message, JSONObject data) {
		JSONObject result = new JSONObject();
		try {
			result.put("error_code", code);
			result.put("error_msg", message);
			if (data != null) {
				result.put("data", data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
