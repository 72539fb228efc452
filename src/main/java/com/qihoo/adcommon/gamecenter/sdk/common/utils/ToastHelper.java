/*
 * Shows a styled text toast, reusing one Toast held through a weak reference so repeated calls
 * reuse the same object while it is still reachable.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.adcommon.gamecenter.sdk.common.resource.ResourceUtils;

import java.lang.ref.WeakReference;

public class ToastHelper {

    private static WeakReference<Toast> lastToast = null;

    public static void showToast(Context context, String tip, int toastLenth,int gravity){
		LogUtils.debug("ToastUtil", "Going to toast: ", tip);
    	// A null context or empty tip shows nothing; the log call above still runs.
    	if(context == null || TextUtils.isEmpty(tip)){
    		return;
    	}
        Toast toast = null;

        // A new toast is built when none exists yet, the earlier one was garbage collected, or it
        // lost its view.
        if (lastToast == null || (toast = lastToast.get()) == null || toast.getView() == null) {
			int dp10 = DisplayUtils.dp2px(context, 10.0f);
			TextView toastView = new TextView(context);
			toastView.setGravity(Gravity.CENTER_HORIZONTAL);
			toastView.setTextColor(0xFF109CDC);
			toastView.setBackgroundDrawable(ResourceUtils.getDrawable(context, "360sdk_res/res_602_1.dat", -1073741811));

			// Padding is 30dp left and right, 5dp top and 8dp bottom.
			toastView.setPadding(dp10*3, DisplayUtils.dp2px(context, 5.0f), dp10*3,DisplayUtils.dp2px(context, 8.0f));

			int sp = DisplayUtils.sp2px(context, 13.3f);
			toastView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp);

            toast = new Toast(context);
            toast.setView(toastView);
            lastToast = new WeakReference<Toast>(toast);
        }

        if (toast != null) {
        	// TOP sits 80dp down, BOTTOM one fifth of the screen height up, e.g. 384 px on a 1920
        	// px tall screen; any other gravity gets no offset.
        	toast.setGravity(gravity, 0, gravity == Gravity.TOP ? DisplayUtils.dp2px(context, 80.0f)
					: gravity == Gravity.BOTTOM? (context.getResources().getDisplayMetrics()).heightPixels/5
					: 0);
        	// The cast relies on the view being the TextView built above.
        	if(toast.getView() != null){
        		((TextView)toast.getView()).setText(tip);
        	}
            toast.setDuration(toastLenth);
            toast.show();
        }

    }
}
