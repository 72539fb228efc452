/*
 * EditText that passes text-watcher, focus-change and editor-action listeners to its parent only
 * when the matching gate field holds 0x11, and closes that gate after a single use. Calls made
 * while a gate is closed do not register, and a rejected text watcher is also removed.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.view;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 自定义EditText，相关监听的设置受开关控制。
 */
public final class CustEditText extends EditText {
    /**
     * 内容改变
     */
    private int textWatcherGate = 0x0;
    /**
     * focus change
     */
    private int focusGate = 0x0;
    /**
     * enter 键改变
     */
    private int editorActionGate = 0x0;

    /**
     * cust edit text
     * 
     * @param context
     *           context
     */
    public CustEditText(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Same one-shot gate as the other two setters. Each gate starts at 0, so calls are
        // rejected until it is set to 0x11.
        if (0x11 == textWatcherGate) {
            super.addTextChangedListener(watcher);
            textWatcherGate = 0x0;
        } else {
            if (null != watcher) {
                // Removing a rejected watcher means one attached earlier stops getting callbacks
                // too. A null watcher is skipped.
                removeTextChangedListener(watcher);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        if (0x11 == focusGate) {
            super.setOnFocusChangeListener(l);
            focusGate = 0x0;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        if (0x11 == editorActionGate) {
            super.setOnEditorActionListener(l);
            editorActionGate = 0x0;
        }
    }
}
