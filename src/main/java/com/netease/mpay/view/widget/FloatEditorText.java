/*
 * Makes an EditText pass each key event it sees before the input method to one optional listener,
 * then continues with the default handling.
 */
package com.netease.mpay.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FloatEditorText extends EditText {

    public static interface KeyPreImeListener {
        void onKey(int keyCode, KeyEvent event);
    }

    public FloatEditorText(Context context) {
        super(context);
    }

    public FloatEditorText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FloatEditorText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Single slot: a new listener replaces the old one, and null turns notification off.
     */
    public KeyPreImeListener keyPreImeListener;
    public void setKeyPreImeListener(KeyPreImeListener l) {
        keyPreImeListener = l;
    }

    /**
     * The listener is only notified and cannot consume the event; the result always comes from
     * super.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyPreImeListener != null) {
            keyPreImeListener.onKey(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
