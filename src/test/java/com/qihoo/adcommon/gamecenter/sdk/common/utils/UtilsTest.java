/*
 * Robolectric tests for ConnectionTools, PrefsStore and ReflectUtil, run against one set-up
 * Activity. They check these behaviours: the wifi setter returns the state from before the change;
 * turning on mobile data falls back to starting the phone's network settings; airplane mode
 * follows AIRPLANE_MODE_ON; the preferences store reads the default shared preferences; reflective
 * calls reach a private method declared on the object's own class, but not one it inherits.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void wifiIsSwitchedAndThePreviousStateReturned() {
		boolean before = ConnectionTools.isWifiEnabled2(activity);
		assertEquals(before, ConnectionTools.setWifiState(activity, !before));
		assertEquals(!before, ConnectionTools.isWifiEnabled2(activity));
		// Asking for the state that is already on still returns that state, so the result is the
		// prior state, not whether anything changed.
		assertEquals(!before, ConnectionTools.setWifiState(activity, !before));
		assertEquals(!before, ConnectionTools.isWifiEnabled2(activity));
	}

	@Test
	public void mobileDataFallsBackToTheNetworkSettings() {
		// the host answers the hidden mobile data query with no, and declares no setMobileDataEnabled
		assertFalse(ConnectionTools.isGprsEnabled(activity));
		// True here means the settings screen was opened in place of a direct switch.
		assertTrue(ConnectionTools.setGprsEnabled(activity, true));
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.phone.Settings", settings.getComponent().getClassName());
	}

	@Test
	public void airplaneModeIsReadFromTheSettings() {
		// Only "1" reads as on; "0" reads as off.
		Settings.System.putString(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, "1");
		assertTrue(ConnectionTools.isAirplaneModeOn(activity));
		Settings.System.putString(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, "0");
		assertFalse(ConnectionTools.isAirplaneModeOn(activity));
	}

	@Test
	public void prefsAndReflection() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("k", "v").commit();
		assertEquals("v", PrefsStore.getInstance(activity).getString2("k", "d"));
		// An absent key gives back the default that was passed.
		assertEquals("d", PrefsStore.getInstance(activity).getString2("missing", "d"));

		assertEquals("hi ann", ReflectUtil.invokeMethod(new Greeter(), "greet", new Class[] { String.class },
				new Object[] { "ann" }));
		try {
			// The anonymous subclass declares no greet of its own, so the lookup must fail rather
			// than climb up to Greeter's private method.
			ReflectUtil.invokeMethod(new Greeter() { }, "greet", new Class[] { String.class }, new Object[] { "x" });
			throw new AssertionError("an inherited method was found");
		} catch (NoSuchMethodException expected) {
		}
	}

	static class Greeter {
		@SuppressWarnings("unused")
		private String greet(String name) {
			return "hi " + name;
		}
	}
}
