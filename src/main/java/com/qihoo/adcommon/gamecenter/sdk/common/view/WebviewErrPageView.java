/*
 * Full-screen error overlay, hidden and clickable from construction. Its centred white box stacks
 * an image, a heading line, a tip line and a retry button. The constructor stores the listener
 * before buildLayout runs, so it can be attached to the retry button. Only the tip line can change
 * later, through setViewTips.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.adcommon.gamecenter.sdk.common.resource.ResourceUtils;
import com.qihoo.adcommon.gamecenter.sdk.common.utils.DisplayUtils;

/**
 * WebView error page view.
 * 
 */
public class WebviewErrPageView extends LinearLayout {

    private View.OnClickListener clickListener;

    private Button retryButton;

    private TextView tipText;

    /**
     * 
     * @param context
     * @param listener
     */
    public WebviewErrPageView(Context context, View.OnClickListener listener) {
        super(context);
        // Must be set before buildLayout, which reads it when wiring the retry button. A null
        // listener leaves the button without a click handler.
        clickListener = listener;
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        // Clickable so taps on the overlay are consumed rather than reaching the content beneath
        // it.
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
        // Vertical box at least 150dp wide and 180dp tall, with its children centred.
        pLinearlayout.setOrientation(LinearLayout.VERTICAL);
        pLinearlayout.setMinimumWidth(DisplayUtils.dp2px(context, 150));
        pLinearlayout.setMinimumHeight(DisplayUtils.dp2px(context, 180));
        pLinearlayout.setBackgroundColor(Color.WHITE);
        addView(pLinearlayout);

        ImageView pIv = new ImageView(context);
        LayoutParams pIvLp = new LayoutParams(DisplayUtils.dp2px(context, 67), DisplayUtils.dp2px(context, 82));
        pIvLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        pIv.setLayoutParams(pIvLp);
        pIv.setImageDrawable(ResourceUtils.getDrawable(context, "", 67108880));
        pIv.setScaleType(ImageView.ScaleType.FIT_XY);

        TextView tip = new TextView(context);
        // A fixed 18dp height, with 13dp above and 6dp below, separates the heading from the image
        // and the tip line.
        LayoutParams pTv1Lp = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(context, 18));
        pTv1Lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        pTv1Lp.setMargins(0, DisplayUtils.dp2px(context, 13), 0, DisplayUtils.dp2px(context, 6));
        tip.setLayoutParams(pTv1Lp);
        tip.setText("");
        tip.setTextColor(0xff49bff5);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        tip.setGravity(Gravity.CENTER);

        // Only the tip line is kept as a field, so setViewTips can update it while the heading
        // stays as built.
        tipText = new TextView(context);
        LayoutParams pTv2Lp = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(context, 17));
        pTv2Lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        pTv2Lp.setMargins(0, 0, 0, DisplayUtils.dp2px(context, 14));
        tipText.setLayoutParams(pTv2Lp);
        tipText.setText("");
        tipText.setTextColor(0xff666666);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        tipText.setGravity(Gravity.CENTER);

        retryButton = new Button(context);
        // Padding is cleared so the 13.3dp label has the whole 100 by 30dp button area.
        retryButton.setPadding(0, 0, 0, 0);
        LayoutParams pBtnLp = new LayoutParams(DisplayUtils.dp2px(context, 100), DisplayUtils.dp2px(context, 30));
        pBtnLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        retryButton.setLayoutParams(pBtnLp);
        ResourceUtils.applyButtonStyle(context, retryButton,
                201326606,
                201326607,
                201326606);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        retryButton.setTextColor(0xff49bff5);
        retryButton.setText("");
        retryButton.setGravity(Gravity.CENTER);
        
		if (clickListener != null) {
			retryButton.setOnClickListener(clickListener);
		}

        // Children stack top to bottom in this order: image, heading, tip line, button.
        pLinearlayout.addView(pIv);
        pLinearlayout.addView(tip);
        pLinearlayout.addView(tipText);
        pLinearlayout.addView(retryButton);

    }

    /**
     * 设置显示文字
     * 
     * @param tips
     *           例如--网页加载失败
     */
    public void setViewTips(String tips) {
        // Only the tip line changes; the heading keeps the text set in buildLayout.
        tipText.setText(tips);
    }

}
