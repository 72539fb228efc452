/*
 * Full-screen overlay, hidden and clickable from construction, that centres a box holding two
 * stacked 25dp images, an extra image and a message line. The box has a minimum size of 300 by
 * 90dp and a drawable background that setProgressBgTransparent can drop. setViewTips changes only
 * the message text.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.adcommon.gamecenter.sdk.common.resource.ResourceUtils;
import com.qihoo.adcommon.gamecenter.sdk.common.utils.DisplayUtils;

/**
 * Progress view.
 * 
 */
public class ProgressView extends LinearLayout {

    private View container;

    private ImageView spinnerView;

    private ImageView iconView;

    private ImageView extraView;

    private TextView messageView;

    /**
     * 
     * @param context
     */
    public ProgressView(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        // Being clickable, the overlay consumes taps so views beneath it do not get them while it
        // is shown.
        setClickable(true);

        buildLayout(context);
    }

    /**
     * 动态控件
     * 
     * @param context
     */
    private void buildLayout(Context context) {

        LinearLayout pLinearlayout = new LinearLayout(context);
        pLinearlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        pLinearlayout.setGravity(Gravity.CENTER);
        pLinearlayout.setMinimumWidth(DisplayUtils.dp2px(context, 300));
        pLinearlayout.setMinimumHeight(DisplayUtils.dp2px(context, 90));
        pLinearlayout.setBackgroundDrawable(ResourceUtils.getDrawable(context, "",
                -1073741813));
        addView(pLinearlayout);

        // pFlLp is shared: it sizes the icon frame and also extraView, so both get the same 8dp
        // right margin.
        LayoutParams pFlLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pFlLp.rightMargin = DisplayUtils.dp2px(context, 8);
        FrameLayout pFl = new FrameLayout(context);
        pFl.setLayoutParams(pFlLp);

        // Both frame images use these same 25dp params. iconView, added second, is drawn over
        // spinnerView, which gets no drawable here.
        FrameLayout.LayoutParams pLp = new FrameLayout.LayoutParams(DisplayUtils.dp2px(context, 25),
                DisplayUtils.dp2px(context, 25));

        spinnerView = new ImageView(context);
        spinnerView.setLayoutParams(pLp);
        iconView = new ImageView(context);
        iconView.setLayoutParams(pLp);
        iconView.setImageDrawable(ResourceUtils.getDrawable(context, "", 1073741834));

        pFl.addView(spinnerView);
        pFl.addView(iconView);
        pLinearlayout.addView(pFl);

        extraView = new ImageView(context);
        extraView.setLayoutParams(pFlLp);
        pLinearlayout.addView(extraView);

        messageView = new TextView(context);
        messageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Black 13.3dp text with font padding off keeps the message line tight beside the images.
        messageView.setTextColor(0xff000000);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        messageView.setPadding(0, 0, 0, 0);
        messageView.setIncludeFontPadding(false);
        pLinearlayout.addView(messageView);
        // Only the inner box is kept, so setProgressBgTransparent clears its background without
        // touching the full-screen outer layout.
        container = pLinearlayout;

    }

    /**
     * 初始化提示文字
     * 
     * @param title
     */
    public void setViewTips(String title) {
        messageView.setText(title);
    }

    /**
     * 设置弹窗背景透明
     */
    public void setProgressBgTransparent() {
        if (container != null) {
            container.setBackgroundDrawable(null);
        }
    }
}
