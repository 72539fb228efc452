/*
 * Reads strings from the app's default SharedPreferences. getInstance builds a new wrapper on
 * every call instead of caching one, and getString2 returns defaultVal when the key is absent.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsStore {
	
    private SharedPreferences prefs;

    private SharedPreferences getPrefs() {
        return prefs;
    }
 
    private PrefsStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
 
    public static PrefsStore getInstance(Context context) {
        return new PrefsStore(context);
    }

    public String getString2(String key, String defaultVal) {
        return this.getPrefs().getString(key, defaultVal);
    }
}
