/*
 * Starts the app's two entry activities under Robolectric. MainActivity must show an ad
 * placeholder as the first view of its layout, initialise the ad SDK with its yumikey and register
 * one receiver for the SDK broadcast. On destroy it must empty that layout and unregister the
 * receiver. WXEntryActivity must tag its intent with function code 2070, pass it to Matrix.execute
 * and finish.
 */
package renveren.cn.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.qihoo.gamecenter.sdk.matrix.ADMatrix;
import com.zenrimex.android.sdk.ads.publish.AdPlaceholder;

import net.pelratra.android.onsen_cn.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	/**
	 * Counting the receivers for this action shows whether MainActivity has registered or released
	 * its broadcast receiver.
	 */
	private static final Intent AD_BROADCAST = new Intent("360sdk_yumisdk_app_message");

	@Test
	public void mainActivityShowsSplashAndReleasesTheAdSdkOnDestroy() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof AdPlaceholder);
		assertEquals(MainActivity.yumikey, ADMatrix.getADId());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(AD_BROADCAST).size());

		controller.pause().stop().destroy();
		assertEquals(0, layout.getChildCount());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(AD_BROADCAST).isEmpty());
	}

	@Test
	public void wxEntryHandsItsRequestToMatrixAndFinishes() {
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get();
		assertTrue(activity.isFinishing());
		assertEquals(2070, activity.getIntent().getIntExtra("function_code", 0));
		boolean handed = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Matrix")) {
			handed |= item.msg.contains("function_code=2070") && item.msg.contains(WXEntryActivity.class.getName());
		}
		assertTrue(handed);
	}
}
