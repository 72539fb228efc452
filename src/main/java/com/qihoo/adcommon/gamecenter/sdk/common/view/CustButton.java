/*
 * Button whose touch, focus, key and long-click listener setters discard their argument without
 * calling Button, while a click listener reaches Button only when an internal gate is open.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * 自定义Button，屏蔽Touch、Focus、Key、LongClick等监听的设置，Click监听受开关控制。
 */
public final class CustButton extends Button {

    /**
     * Gate for setOnClickListener: only the value 0x11 lets a listener through, and any other
     * value, including the initial 0, drops the call.
     */
    private int clickGate = 0x0;

    public CustButton(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        return;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        return;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnKeyListener(OnKeyListener l) {
        return;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        return;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // 开关控制
        if (0x11 == clickGate) {
            super.setOnClickListener(l);
            // Closing the gate right after use means each opening admits exactly one listener, and
            // later calls are ignored until it is reopened.
            clickGate = 0x0;
        }
    }
}
