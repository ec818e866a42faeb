/*
 * A TextView that suppresses its own click when a link span inside it handled the tap. Each touch
 * event resets isLinkClicked, and a ColoredClickableSpan sets it while the event is handled.
 * performClick then reports the click as handled without calling the view's listener.
 */
package com.netease.mpay.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

@SuppressLint({"AppCompatCustomView"})
public class LinkTextView extends TextView {
    public boolean isLinkClicked = false;

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isLinkClicked = false;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (isLinkClicked) {
            return true;
        } else {
            return super.performClick();
        }
    }
}
