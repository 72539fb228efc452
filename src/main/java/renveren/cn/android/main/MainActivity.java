/*
 * Starts the ad SDK with a fixed key on an empty FrameLayout and, when splashONOFF is true, shows
 * a splash in that layout; onDestroy releases the splash first, then the SDK.
 */
package renveren.cn.android.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.matrix.ADMatrix;
import com.zenrimex.android.sdk.ads.self.ads.s.SplashAD;

public class MainActivity extends Activity {

	public static String yumikey ="TARGET_YUMI_KEY";//this is for yumi
	public static boolean splashONOFF = true;

	private SplashAD splash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(this);
		setContentView(layout);
		ADMatrix.initADSdk(getApplicationContext(), yumikey);
		if (splashONOFF) {
			splash = ADMatrix.initSplashView(this, layout, 0, 0, null);
		}
	}

	@Override
	protected void onDestroy() {
		// This runs even when no splash was created, so splash may be null here.
		ADMatrix.destorySplashView(splash);
		ADMatrix.unInitADSdk();
		super.onDestroy();
	}
}
