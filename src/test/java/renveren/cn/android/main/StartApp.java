/*
 * Launches MainActivity under Robolectric with native graphics and prints the content view tree,
 * with each view's class, size and visibility. It then draws the decor view into target/screen.png
 * and destroys the activity. It asserts nothing, so its printed output and image are what show the
 * result.
 */
package renveren.cn.android.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric: `mvn -q test -Dtest=StartApp`. Prints the content view tree
 * and saves the window as target/screen.png. The test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Activity activity = controller.get();
		print(activity.findViewById(android.R.id.content), "");
		View decor = activity.getWindow().getDecorView();
		// setup() lays out the decor view; a zero width or height would make createBitmap throw an
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File screen = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(screen)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + screen.getAbsolutePath());
		// Running the full teardown lets MainActivity release the ad SDK as it does on a normal
		// exit.
		controller.pause().stop().destroy();
	}

	private static void print(View view, String indent) {
		// Any visibility that is neither VISIBLE nor GONE is printed as invisible.
		String visibility = view.getVisibility() == View.VISIBLE ? "visible"
				: view.getVisibility() == View.GONE ? "gone" : "invisible";
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight() + " "
				+ visibility);
		// Recurses into the children, indenting two more spaces for each level of depth.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
