package com.qihoo.adcommon.gamecenter.sdk.common.resource;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

import com.qihoo.adcommon.gamecenter.sdk.common.utils.LogUtils;

import java.io.InputStream;

/**
 * Drawables for the views. The path names the SDK's packed resource file, which is not read:
 * each id gets a plain placeholder image from assets/placeholders/&lt;id&gt;.png.
 */
public class ResourceUtils {

    public static Drawable getDrawable(Context context, String path, int id) {
        try {
            InputStream in = context.getAssets().open("placeholders/" + id + ".png");
            try {
                return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtils.error("ResourceUtils", "no drawable for ", id, e);
            return null;
        }
    }

    /**
     * Gives the button its pressed, focused and normal backgrounds.
     */
    public static void applyButtonStyle(Context context, Button button, int normalId, int pressedId, int focusedId) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { android.R.attr.state_pressed }, getDrawable(context, "", pressedId));
        states.addState(new int[] { android.R.attr.state_focused }, getDrawable(context, "", focusedId));
        states.addState(new int[0], getDrawable(context, "", normalId));
        button.setBackgroundDrawable(states);
    }
}
