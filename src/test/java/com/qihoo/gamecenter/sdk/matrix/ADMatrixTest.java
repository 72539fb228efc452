package com.qihoo.gamecenter.sdk.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.yumisdk.I360AndADFuction;
import com.zenrimex.android.sdk.ads.publish.YumiBanner;
import com.zenrimex.android.sdk.ads.publish.YumiInterstitial;
import com.zenrimex.android.sdk.ads.publish.YumiMedia;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.self.ads.s.SplashAD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADMatrixTest {
	private Activity activity;
	private FrameLayout container;
	/**
	 * Callback names in arrival order; Recorder appends to it and expect() empties it.
	 */
	private final List<String> events = new ArrayList<>();
	private final Recorder recorder = new Recorder();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
		activity.setContentView(container);
		// Each test starts from an initialised SDK; emptyAdIdFailsTheSplash initialises again with
		// an empty id on top of this.
		ADMatrix.initADSdk(RuntimeEnvironment.getApplication(), "ad-id");
	}

	@After
	public void tearDown() {
		ADMatrix.unInitADSdk();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void expect(String... expected) {
		assertEquals(Arrays.asList(expected), events);
		// Clearing here makes the next expect() see only the callbacks that came after this check.
		events.clear();
	}

	private static ViewGroup adIn(ViewGroup parent) {
		// The ad is taken to be the last child because showIn appends to the container it is
		// given.
		return (ViewGroup) parent.getChildAt(parent.getChildCount() - 1);
	}

	private ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	private static boolean loggedBy(String tag, String text) {
		// ShadowLog keeps the android.util.Log calls made during the test, so a tag's messages can
		// be searched afterwards.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void sdkSettingsReachTheAdSdk() {
		assertEquals("ad-id", ADMatrix.getADId());
		ADMatrix.permissionAccept(true);
		assertTrue(loggedBy("YumiSettings", "runInCheckPermission true"));
		ADMatrix.startDebugging(activity, "");
		// An empty debug key must not reach the SDK's startDebugging at all.
		assertFalse(loggedBy("YumiSettings", "startDebugging"));
		ADMatrix.startDebugging(activity, "debug-key");
		assertTrue(loggedBy("YumiSettings", "startDebugging debug-key"));
	}

	@Test
	public void bannerShowsAndReportsEachUserAction() {
		YumiBanner banner = ADMatrix.getBannerAdView(activity, container, true, false);
		ADMatrix.setBannerListener(activity, banner, recorder);
		ADMatrix.requestBanner(banner);
		// Nothing is reported yet, because the request only posts its work to the looper.
		expect();
		idle();
		expect("bannerPrepared", "bannerExposure");
		ViewGroup ad = adIn(container);
		ad.performClick();
		expect("bannerClicked");
		ADMatrix.hideBanner(banner);
		assertEquals(View.GONE, ad.getVisibility());
		ADMatrix.resumeBanner(banner);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// Child 1 of a closeable placeholder is its close control; child 0 is the AD label.
		ad.getChildAt(1).performClick();
		expect("bannerClosed");
		// Closing removes the placeholder, which leaves the container empty.
		assertEquals(0, container.getChildCount());

		ADMatrix.requestBanner(banner);
		idle();
		// The second request shows a new placeholder; destroying the banner removes it again.
		ADMatrix.destoryBannerView(banner);
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void nullBannerIsOnlyLogged() {
		// With a null banner, every call only has to return without throwing and without any
		// callback.
		ADMatrix.requestBanner(null);
		ADMatrix.setBannerListener(activity, null, recorder);
		ADMatrix.hideBanner(null);
		ADMatrix.resumeBanner(null);
		ADMatrix.destoryBannerView(null);
		idle();
		expect();
	}

	@Test
	public void interstitialShowsNowOrAfterItsDelay() {
		YumiInterstitial ins = ADMatrix.getInterstitialView(activity, true);
		ADMatrix.setInterstitialEventListener(activity, ins, recorder);
		// No request call is made here, yet the prepared callback arrives once the looper runs.
		idle();
		expect("interstitialPrepared");
		// Child count of the content before any interstitial shows, so the test can check that the
		// placeholder leaves again.
		int before = content().getChildCount();
		// Passing true shows at once, with exposure reported before any idling; passing false
		// waits for the delay.
		ADMatrix.showInterstitial(ins, true);
		expect("interstitialExposure");
		adIn(content()).performClick();
		expect("interstitialClicked");
		ADMatrix.onInterstitialBack(ins);
		expect("interstitialClosed");
		assertEquals(before, content().getChildCount());

		ADMatrix.showInterstitial(ins, false);
		// Cancelling the pending delayed show means that 5 s of looper time, more than the 3 s
		// delay, produce no exposure.
		ADMatrix.cancelDelayShowInterstitial(ins);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		expect();
		ADMatrix.showInterstitial(ins, false);
		// A plain idle runs only tasks that are already due, so the 3 s show stays queued until
		// idleFor moves the clock past it.
		idle();
		expect();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		expect("interstitialExposure");
		ADMatrix.destoryInterstitialView(ins);
		assertEquals(before, content().getChildCount());
	}

	@Test
	public void splashShowsInItsContainerAndReportsClickAndClose() {
		// The splash appears on the next idle, inside the container it was given.
		SplashAD splash = ADMatrix.initSplashView(activity, container, 0, 0, recorder);
		idle();
		expect("splashShow");
		adIn(container).performClick();
		expect("splashClick");
		adIn(container).getChildAt(1).performClick();
		expect("splashClose");
		assertEquals(0, container.getChildCount());
		ADMatrix.destorySplashView(splash);
	}

	@Test
	public void emptyAdIdFailsTheSplash() {
		// With an empty id, the splash reports this message as its failure and adds nothing to the
		// container.
		ADMatrix.initADSdk(RuntimeEnvironment.getApplication(), "");
		ADMatrix.initSplashView(activity, container, 0, 0, recorder);
		idle();
		expect("splashFailed splash ad id is empty");
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void rewardedVideoIsPreparedThenIncentivesOnClose() {
		YumiMedia media = ADMatrix.initMediaView(activity);
		ADMatrix.setMediaEventListner(activity, media, recorder);
		// Not prepared until the posted request has run on the looper.
		assertFalse(ADMatrix.isMediaPrepared(media));
		idle();
		assertTrue(ADMatrix.isMediaPrepared(media));
		ADMatrix.showMedia(media);
		expect("mediaExposure");
		adIn(content()).performClick();
		expect("mediaClicked");
		adIn(content()).getChildAt(1).performClick();
		// Closing a rewarded video reports the incentive first and the close after it.
		expect("mediaIncentived", "mediaClosed");

		ADMatrix.showMedia(media);
		// The two children are the test's container and the placeholder shown over it.
		assertEquals(2, content().getChildCount());
		ADMatrix.destoryMediaView(media);
		assertEquals(1, content().getChildCount());
	}

	@Test
	public void nullMediaIsNeverPrepared() {
		// A null media is never prepared; the other calls must only return, with no callback.
		assertFalse(ADMatrix.isMediaPrepared(null));
		ADMatrix.setMediaEventListner(activity, null, recorder);
		ADMatrix.showMedia(null);
		ADMatrix.destoryMediaView(null);
		expect();
	}

	/**
	 * One listener for all four ad types, so every test can register the same object; the banner
	 * and splash failures carry their code or message into the string.
	 */
	private class Recorder implements I360AndADFuction.ISBannerListener, I360AndADFuction.ISInterstitialListener,
			I360AndADFuction.ISMediaListener, I360AndADFuction.ISSplashADListener {
		public void onBannerPreparedFailed(LayerErrorCode errorCode) { events.add("bannerFailed " + errorCode); }
		public void onBannerPrepared() { events.add("bannerPrepared"); }
		public void onBannerExposure() { events.add("bannerExposure"); }
		public void onBannerClosed() { events.add("bannerClosed"); }
		public void onBannerClicked() { events.add("bannerClicked"); }
		public void onInterstitialPreparedFailed(LayerErrorCode errorCode) { events.add("interstitialFailed"); }
		public void onInterstitialPrepared() { events.add("interstitialPrepared"); }
		public void onInterstitialExposure() { events.add("interstitialExposure"); }
		public void onInterstitialClosed() { events.add("interstitialClosed"); }
		public void onInterstitialClicked() { events.add("interstitialClicked"); }
		public void onMediaIncentived() { events.add("mediaIncentived"); }
		public void onMediaExposure() { events.add("mediaExposure"); }
		public void onMediaClosed() { events.add("mediaClosed"); }
		public void onMediaClicked() { events.add("mediaClicked"); }
		public void onSplashShow() { events.add("splashShow"); }
		public void onSplashFailed(String errorinfo) { events.add("splashFailed " + errorinfo); }
		public void onSplashClose() { events.add("splashClose"); }
		public void onSplashClick() { events.add("splashClick"); }
	}
}
