/*
 * Builds, in code and without XML, a 64dp-high row for a download notification: a 45dp icon on the
 * left, a grey "取消" text button on the right, and a vertical column between them. The column holds
 * a title/status row above a horizontal progress bar. All three constructors end in initViews, so
 * the children exist as soon as the view is created. Children are placed with RelativeLayout rules
 * that refer to each other's ids, so the icon and cancel button are built before the column that
 * sits between them.
 */
package com.qihoo.adcommon.gamecenter.sdkdownload.utils.notification.download;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.adcommon.gamecenter.sdk.common.utils.DisplayUtils;

/**
 * 系统通知栏动态下载自定义布局
 */
public class NotifiationCustomLayout extends RelativeLayout {

	private RelativeLayout rootLayout;//根布局
	private ImageView icon;//icon布局
	private LinearLayout contentLayout;//内部布局
	private RelativeLayout titleRow;
	private TextView titleView;
	private TextView statusView;
	private ProgressBar progressBar;
	private TextView cancelButton;

	//布局初始化
	public NotifiationCustomLayout(Context context) {
		super(context);
		initViews(context);
	}

	//布局初始化
	public NotifiationCustomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	//布局初始化
	public NotifiationCustomLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutParams rootLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(context, 64));
		// rootLayout is the view itself, so every child below is added directly to this
		// RelativeLayout; the 64dp height only takes effect if the parent uses these params.
		rootLayout=this;
		rootLayout.setLayoutParams(rootLayoutParams);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);

		LayoutParams iconParams = new LayoutParams(DisplayUtils.dp2px(context, 45), DisplayUtils.dp2px(context, 45));
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParams.setMargins(DisplayUtils.dp2px(context, 7), 0, 0, 0);

		icon = new ImageView(context);
		icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The id lets the content column's RIGHT_OF rule refer to the icon; RelativeLayout can
		// only anchor a rule to a view that has an id.
		icon.setId(icon.hashCode());
		rootLayout.addView(icon, iconParams);

		LayoutParams cancelButtonParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancelButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		cancelButtonParams.setMargins(DisplayUtils.dp2px(context, 10), 0, DisplayUtils.dp2px(context, 10), 0);

		cancelButton = new TextView(context);
		cancelButton.setId(cancelButton.hashCode());
		cancelButton.setGravity(Gravity.CENTER);
		// The 10dp horizontal and 3dp vertical padding make the touch area larger than the text
		// alone.
		cancelButton.setPadding(DisplayUtils.dp2px(context, 10),DisplayUtils.dp2px(context, 3), DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 3));
		cancelButton.setSingleLine(true);
		cancelButton.setText("取消");
		cancelButton.setTextColor(Color.parseColor("#909098"));
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		rootLayout.addView(cancelButton, cancelButtonParams);

		LayoutParams contentLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		contentLayoutParams.setMargins(DisplayUtils.dp2px(context, 8), 0, 0, 0);
		// The column is stretched between the cancel button and the icon; both ids were set above,
		// so they are known when these rules are built.
		contentLayoutParams.addRule(RelativeLayout.LEFT_OF, cancelButton.getId());
		contentLayoutParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(contentLayout, contentLayoutParams);

		LayoutParams titleRowParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		titleRowParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		titleRow = new RelativeLayout(context);
		titleRow.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.addView(titleRow, titleRowParams);

		// The title has a fixed 180dp width and is ellipsized at the end, so a long name ends in
		// "…" rather than growing into the status text on the right.
		LayoutParams titleLayoutParams = new LayoutParams(DisplayUtils.dp2px(context, 180),
				LayoutParams.WRAP_CONTENT);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleLayoutParams.setMargins(DisplayUtils.dp2px(context, 2), 0, DisplayUtils.dp2px(context, 2), 0);

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setSingleLine(true);
		titleView.setText("测试应用");
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		titleRow.addView(titleView, titleLayoutParams);

		LayoutParams statusLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		statusLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		statusView = new TextView(context);
		statusView.setGravity(Gravity.CENTER_VERTICAL);
		statusView.setText("正在下载");
		statusView.setTextColor(Color.parseColor("#aaaaaa"));
		statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		titleRow.addView(statusView, statusLayoutParams);

		// These are LinearLayout params because the bar goes into the vertical content column; it
		// is 10dp tall with a 10dp gap above it.
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				DisplayUtils.dp2px(context, 10));

		progressParams.setMargins(0, DisplayUtils.dp2px(context, 10), 0, 0);
		// The horizontal style with indeterminate off gives a determinate bar that starts empty;
		// its max is left at the ProgressBar default of 100.
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setIndeterminate(false);
		progressBar.setProgress(0);
		contentLayout.addView(progressBar, progressParams);

		rootLayout.setVisibility(View.VISIBLE);
	}
}
