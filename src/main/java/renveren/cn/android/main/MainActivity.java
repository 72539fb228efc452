package renveren.cn.android.main;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	/**
	 * Static, so other classes can read it without an instance.
	 */
	public static String yumikey ="TARGET_YUMI_KEY";//this is for yumi
	public static boolean splashONOFF = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
