package com.zenrimex.android.sdk.ads.publish;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the outside ad SDK (not the real SDK): the view that every stand-in ad shows, one
 * solid block with the word "AD". A tap on it reports a click; its close control, when it has
 * one, reports the close and removes it.
 */
public class AdPlaceholder extends FrameLayout {
	/** Requests complete on the main looper, after the requesting call has returned. */
	public static final Handler MAIN = new Handler(Looper.getMainLooper());

	public interface Events {
		void onClick();

		void onClose();
	}

	public AdPlaceholder(Context context, boolean closeable, final Events events) {
		super(context);
		setBackgroundColor(0xFF2E7D32);
		TextView word = new TextView(context);
		word.setText("AD");
		word.setTextColor(Color.WHITE);
		word.setTextSize(24);
		word.setGravity(Gravity.CENTER);
		addView(word, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				events.onClick();
			}
		});
		if (closeable) {
			TextView close = new TextView(context);
			close.setText("X");
			close.setTextColor(Color.WHITE);
			close.setBackgroundColor(0xFFC62828);
			close.setGravity(Gravity.CENTER);
			close.setContentDescription("close");
			int side = (int) (32 * context.getResources().getDisplayMetrics().density);
			addView(close, new LayoutParams(side, side, Gravity.TOP | Gravity.RIGHT));
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					remove();
					events.onClose();
				}
			});
		}
	}

	/** Shows this placeholder in the container, filling it. */
	public void showIn(ViewGroup container) {
		container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Shows this placeholder over the activity's content; false when it already shows. */
	public boolean showOver(Activity activity) {
		if (getParent() != null) {
			return false;
		}
		showIn((ViewGroup) activity.findViewById(android.R.id.content));
		return true;
	}

	public void remove() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
