/*
 * Footer row for an AbsListView that shows either a spinning loading indicator or a tappable retry
 * state. initView builds a horizontal row holding a 25dp frame, a static image under a
 * ProgressBar, then a tip TextView, and hooks the row's own click listener. showLoading and
 * showRetry move the state field between 1 and 2. A click in state 2 notifies the RetryCallback
 * and then returns to loading.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.adcommon.gamecenter.sdk.common.resource.ResourceUtils;
import com.qihoo.adcommon.gamecenter.sdk.common.utils.DisplayUtils;

/**
 * 列表尾部的加载提示框
 */
public class ListLoadingFooterView extends LinearLayout {
    /**
     * 1--加载中 ，2--重试
     */
    private int state = -0x1;

    private TextView tipView;

    private ProgressBar progressBar;

    private RetryCallback callback;

    /**
     * @param context
     * @param width
     * @param height
     */
    public ListLoadingFooterView(Context context, int width, int height) {
        super(context);
        initView(width, height);
    }

    /**
     * Implemented by the list owner to restart the failed load. It runs on the click, before the
     * footer switches back to loading.
     */
    public interface RetryCallback {
        public void onRetry();
    }

    /**
     * 
     * @param c
     */
    public void setCallback(RetryCallback c) {
        // May be null, in which case a retry click only restarts the loading animation.
        callback = c;
    }

    /**
     * 设置加载中state
     */
    public void showLoading() {
        // State starts at -1, so the first call always builds the animation. Repeated calls while
        // already loading do nothing, which keeps the running rotation from restarting.
        if (0x1 != state) {
            setVisibility(View.VISIBLE);

            // The earlier rotation is cleared first, so only the new one stays attached.
            progressBar.clearAnimation();
            // One full turn about the view's centre (pivot at 0.5 of its own size), repeated
            // endlessly at one turn per second with constant speed.
            RotateAnimation ra = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            ra.setRepeatCount(Animation.INFINITE);
            ra.setDuration(1000);
            ra.setInterpolator(new LinearInterpolator());

            progressBar.setIndeterminate(true);
            progressBar.setAnimation(ra);
            progressBar.setVisibility(View.VISIBLE);

            tipView.setText("");

            tipView.setVisibility(View.VISIBLE);

            state = 0x1;

        }
    }

    /**
     * 设置重试state
     */
    public void showRetry() {
        // There is no state check here, and the tip view stays visible. Only the spinner is
        // hidden, which leaves the static image beneath it in the frame as the shown icon.
        progressBar.clearAnimation();
        progressBar.setVisibility(View.GONE);
        state = 0x2;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks count only in the retry state. In state 1, or before any show call, they are
            // ignored.
            if (0x2 == state) {
                if (null != callback) {
                    callback.onRetry();
                }
                showLoading();
            }
        }
    };

    private void initView(int width, int height) {
        Context context = getContext();
        setLayoutParams(new AbsListView.LayoutParams(width, height));

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        LayoutParams progressBarFrameLp = new LayoutParams(DisplayUtils.dp2px(context, 25), DisplayUtils.dp2px(context,
                25));
        progressBarFrameLp.rightMargin = DisplayUtils.dp2px(context, 10);

        FrameLayout progressBarFrame = new FrameLayout(context);
        progressBarFrame.setLayoutParams(progressBarFrameLp);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(ResourceUtils.getDrawable(context, "",
                1073741834));
        progressBarFrame.addView(imageView);

        progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams progressBarLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
		        FrameLayout.LayoutParams.MATCH_PARENT);
        progressBar.setLayoutParams(progressBarLp);
        Drawable drawable = ResourceUtils.getDrawable(context, "", 1073741833);
        progressBar.setIndeterminateDrawable(drawable);
        progressBarFrame.addView(progressBar);

        addView(progressBarFrame);

        tipView = new TextView(context);
        LayoutParams pTipFlLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipView.setLayoutParams(pTipFlLp);
        addView(tipView);

        setOnClickListener(clickListener);
    }

}
