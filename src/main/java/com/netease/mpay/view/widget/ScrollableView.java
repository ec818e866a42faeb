/*
 * Makes a ScrollView hand every dispatched touch event to one optional listener before normal
 * dispatch; the listener cannot consume or change the event.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollableView extends ScrollView {

    public interface TouchEventListener {
        void onTouch(MotionEvent ev);
    }

    public TouchEventListener touchEventListener;
    public ScrollableView(Context context) {
        super(context);
    }

    public ScrollableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Despite the name, this replaces any previous listener; only one is kept.
     */
    public void addOnTouchListener(TouchEventListener l) {
        touchEventListener = l;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEventListener != null) {
            touchEventListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void removeOnTouchListener() {
        touchEventListener = null;
    }
}
