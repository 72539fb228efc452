package com.qihoo.adcommon.gamecenter.sdk.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.adcommon.gamecenter.sdk.common.utils.DisplayUtils;
import com.qihoo.adcommon.gamecenter.sdk.common.utils.ToastHelper;
import com.qihoo.adcommon.gamecenter.sdk.common.view.ViewPagerTabView.TabItem;
import com.qihoo.adcommon.gamecenter.sdkdownload.utils.notification.download.NotifiationCustomLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric tests for the SDK's hand-built views and the toast helper. Each test runs on a fresh
 * Activity from setUp, and the calls list records what the listeners report, in order. The tests
 * find children by position, so they fix the order in which each view adds its children, as well
 * as the sizes given in dp or sp. Covered are: the toast's text, size and offset for each gravity;
 * the progress and error boxes; the list footer's retry; the tab pager's indicator and selection
 * events; the download notification row; and the custom button and edit text, which drop their
 * listeners unless a gate field is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	private Activity activity;
	private final List<String> calls = new ArrayList<>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void toastShowsTheTipAtItsGravity() {
		ToastHelper.showToast(activity, "hello", Toast.LENGTH_SHORT, Gravity.TOP);
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("hello", ((TextView) toast.getView()).getText().toString());
		// getTextSize is a float, so a delta of 0 demands exactly the truncated pixel size.
		assertEquals(DisplayUtils.sp2px(activity, 13.3f), ((TextView) toast.getView()).getTextSize(), 0f);
		assertNotNull(toast.getView().getBackground());
		assertEquals(DisplayUtils.dp2px(activity, 80), toast.getYOffset());
		ToastHelper.showToast(activity, "low", Toast.LENGTH_LONG, Gravity.BOTTOM);
		// At the bottom the offset is a fifth of the screen height, using integer division.
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 5, ShadowToast.getLatestToast().getYOffset());
		ToastHelper.showToast(activity, "mid", Toast.LENGTH_LONG, Gravity.CENTER);
		// A centred toast has no offset.
		assertEquals(0, ShadowToast.getLatestToast().getYOffset());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

		// A null context and empty text must both show no toast, so the count stays the same.
		int shown = ShadowToast.shownToastCount();
		ToastHelper.showToast(null, "none", Toast.LENGTH_SHORT, Gravity.TOP);
		ToastHelper.showToast(activity, "", Toast.LENGTH_SHORT, Gravity.TOP);
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void progressViewShowsItsTipInAPlaceholderBox() {
		ProgressView view = new ProgressView(activity);
		// The box is the view's first child. Inside it, the image is the second child of its first
		// child, and the tip text is the box's third child.
		ViewGroup box = (ViewGroup) view.getChildAt(0);
		assertNotNull(box.getBackground());
		assertNotNull(((ImageView) ((ViewGroup) box.getChildAt(0)).getChildAt(1)).getDrawable());
		view.setViewTips("loading");
		assertEquals("loading", ((TextView) box.getChildAt(2)).getText().toString());
		// Making the background transparent removes the box's background entirely rather than
		// setting a clear colour.
		view.setProgressBgTransparent();
		assertNull(box.getBackground());
	}

	@Test
	public void footerRetriesOnATapInItsRetryState() {
		ListLoadingFooterView footer = new ListLoadingFooterView(activity, 300, 60);
		ViewGroup frame = (ViewGroup) footer.getChildAt(0);
		ProgressBar spinner = (ProgressBar) frame.getChildAt(1);
		assertNotNull(((ImageView) frame.getChildAt(0)).getDrawable());
		assertNotNull(spinner.getIndeterminateDrawable());
		footer.setCallback(() -> calls.add("retry"));
		footer.showLoading();
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// While loading, a tap must not reach the callback.
		footer.performClick();
		assertTrue(calls.isEmpty());

		footer.showRetry();
		assertEquals(View.GONE, spinner.getVisibility());
		// In the retry state a tap calls the callback once and brings the spinner back.
		footer.performClick();
		assertEquals(List.of("retry"), calls);
		assertEquals(View.VISIBLE, spinner.getVisibility());
	}

	@Test
	public void errorPageRetryCallsItsListener() {
		WebviewErrPageView page = new WebviewErrPageView(activity, v -> calls.add("retry"));
		ViewGroup box = (ViewGroup) page.getChildAt(0);
		assertNotNull(((ImageView) box.getChildAt(0)).getDrawable());
		Button retry = (Button) box.getChildAt(3);
		// The retry background is a state list of three drawables; the first and last must have
		// loaded.
		StateListDrawable states = (StateListDrawable) retry.getBackground();
		assertEquals(3, states.getStateCount());
		assertNotNull(states.getStateDrawable(0));
		assertNotNull(states.getStateDrawable(2));
		retry.performClick();
		assertEquals(List.of("retry"), calls);
		page.setViewTips("failed");
		assertEquals("failed", ((TextView) box.getChildAt(2)).getText().toString());
	}

	@Test
	public void tabViewPagesAndTellsItsListener() {
		ViewPagerTabView tabs = new ViewPagerTabView(activity, 7, new ViewPagerTabView.TabListener() {
			public void onTabSelected(int position, TabItem tabItem) { calls.add("selected " + position); }
			public void onTabUnselected(int position, TabItem tabItem) { calls.add("unselected " + position); }
		});
		// The separator height becomes the indicator's height, checked against the value 4 below.
		tabs.setSeperatorHeight(4);
		for (int i = 0; i < 2; i++) {
			TabItem item = new TabItem();
			item.view = new TextView(activity);
			tabs.addTab(item);
		}
		activity.setContentView(tabs);
		// Idling the main looper lets layout run, so that widths and heights are set.
		shadowOf(Looper.getMainLooper()).idle();
		View indicator = tabs.getChildAt(0);
		ViewPager pager = (ViewPager) tabs.getChildAt(1);
		// With two tabs, the indicator takes half the width both in its layout params and as laid
		// out.
		assertEquals(tabs.getWidth() / 2, indicator.getLayoutParams().width);
		assertEquals(tabs.getWidth() / 2, indicator.getWidth());
		assertEquals(4, indicator.getHeight());
		assertTrue(pager.getChildCount() > 0);

		// The swipe runs from 10 pixels inside the right edge to x=10 in 20-pixel steps, 10 ms
		// apart, and drags the pager toward page 1.
		int y = pager.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y, 0));
		for (int x = pager.getWidth() - 30; x >= 10; x -= 20) {
			t += 10;
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// In the middle of the drag the indicator's left margin is already past a quarter of the
		// width, so it follows the scroll rather than jumping when the page is selected.
		assertTrue(((LinearLayout.LayoutParams) indicator.getLayoutParams()).leftMargin > tabs.getWidth() / 4);
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		// Lifting the finger settles on page 1, and the listener hears about the old tab being
		// unselected before the new one is selected.
		assertEquals(List.of("unselected 0", "selected 1"), calls);
	}

	@Test
	public void downloadNotificationRowIsLaidOutAsWritten() {
		NotifiationCustomLayout row = new NotifiationCustomLayout(activity);
		// The row is 64 dp high, the icon 45 dp wide and the progress bar 10 dp high.
		assertEquals(DisplayUtils.dp2px(activity, 64), row.getLayoutParams().height);
		View icon = row.getChildAt(0);
		TextView cancel = (TextView) row.getChildAt(1);
		ViewGroup content = (ViewGroup) row.getChildAt(2);
		assertEquals(DisplayUtils.dp2px(activity, 45), icon.getLayoutParams().width);
		assertEquals("取消", cancel.getText().toString());
		// The content sits between the icon and the cancel text through RelativeLayout rules that
		// point at those views' ids.
		int[] rules = ((RelativeLayout.LayoutParams) content.getLayoutParams()).getRules();
		assertEquals(icon.getId(), rules[RelativeLayout.RIGHT_OF]);
		assertEquals(cancel.getId(), rules[RelativeLayout.LEFT_OF]);
		ViewGroup titleRow = (ViewGroup) content.getChildAt(0);
		assertEquals("正在下载", ((TextView) titleRow.getChildAt(1)).getText().toString());
		ProgressBar progress = (ProgressBar) content.getChildAt(1);
		// The progress bar is determinate and starts at 0.
		assertFalse(progress.isIndeterminate());
		assertEquals(0, progress.getProgress());
		assertEquals(DisplayUtils.dp2px(activity, 10), progress.getLayoutParams().height);
	}

	@Test
	public void shieldedListenersAreNotSetAndGatedOnesOnlyThroughAnOpenGate() throws Exception {
		CustButton button = new CustButton(activity);
		button.setOnClickListener(v -> calls.add("click"));
		button.setOnLongClickListener(v -> calls.add("long"));
		button.setOnTouchListener((v, e) -> calls.add("touch"));
		// Listeners set before a gate is opened are dropped, so none are registered and the touch
		// and long-click listeners never record anything.
		assertFalse(button.hasOnClickListeners());
		assertFalse(button.hasOnLongClickListeners());
		openGate(button, "clickGate");
		button.setOnClickListener(v -> calls.add("click"));
		assertTrue(button.performClick());
		assertEquals(List.of("click"), calls);
		// Once the gate is open, setting null leaves the earlier click listener in place.
		button.setOnClickListener(null);
		assertTrue(button.hasOnClickListeners());

		CustEditText edit = new CustEditText(activity);
		TextWatcher watcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			public void afterTextChanged(Editable s) { calls.add("text " + s); }
		};
		edit.addTextChangedListener(watcher);
		edit.setOnFocusChangeListener((v, f) -> { });
		// The watcher added before the gate was opened must not report "a".
		edit.setText("a");
		assertNull(edit.getOnFocusChangeListener());
		openGate(edit, "textWatcherGate");
		edit.addTextChangedListener(watcher);
		openGate(edit, "focusGate");
		View.OnFocusChangeListener focus = (v, f) -> { };
		edit.setOnFocusChangeListener(focus);
		edit.setText("b");
		// Only the gated click and the text after both gates are open appear; "text a" is absent.
		assertEquals(List.of("click", "text b"), calls);
		assertEquals(focus, edit.getOnFocusChangeListener());
	}

	/**
	 * Writes 0x11 by reflection into the named private int field. getDeclaredField searches only
	 * the view's own class, so the field must be declared there.
	 */
	private static void openGate(View view, String gate) throws Exception {
		java.lang.reflect.Field field = view.getClass().getDeclaredField(gate);
		field.setAccessible(true);
		field.setInt(view, 0x11);
	}
}
