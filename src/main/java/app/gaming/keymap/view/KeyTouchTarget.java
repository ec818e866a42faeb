/*
 * A key view that exposes its mapping item and view and accepts forwarded motion events.
 */
package app.gaming.keymap.view;

import android.view.MotionEvent;
import android.view.View;

import com.netease.android.zennorio.gaming.net.KeyMappingItem;

public interface KeyTouchTarget {
    KeyMappingItem get();

    View getView();

    void onMotion(MotionEvent event);
}
