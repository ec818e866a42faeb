/*
 * Posts a non-touchable popup to the activity's decor view, placed at the top centre with the
 * content's offsets, and queues a main-thread dismissal three seconds later. Both callbacks first
 * check that the activity is still alive, because it may end between posting and running.
 */
package com.netease.mpay.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.netease.mpay.widget.WidgetUtils;

/**
 * Shows a short notice (such as the welcome-back banner) at the top of the activity's window,
 * outside the page's own layout, and takes it away again after a few seconds.
 */
public class PopupBuilder {
    private static final long SHOW_MILLIS = 3000;

    public final Context context;

    public PopupBuilder(Context context) {
        this.context = context;
    }

    /** Nothing is shown when the context is not a live activity. */
    public void show(final PopupContent content) {
        if (!(context instanceof Activity) || WidgetUtils.isActivityDestroyed((Activity) context)) {
            return;
        }
        final Activity activity = (Activity) context;
        // The decor view is used as the anchor so the popup sits over the whole window rather than
        // inside one view of the page.
        final View anchor = activity.getWindow().getDecorView();
        // Posting defers creation to the UI thread, after work already queued on the view, so show
        // can be called while the page is still being set up.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (WidgetUtils.isActivityDestroyed(activity)) {
                    return;
                }
                // The popup is created with focusable false and made non-touchable below, so keys
                // and taps still reach the page underneath.
                final PopupWindow popup = new PopupWindow(content.createView(),
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                popup.setTouchable(false);
                popup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, content.getXOffset(), content.getYOffset());
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The user or the system may already have closed the popup, and dismissing
                        // against a destroyed activity's window is avoided.
                        if (popup.isShowing() && !WidgetUtils.isActivityDestroyed(activity)) {
                            popup.dismiss();
                        }
                    }
                }, SHOW_MILLIS);
            }
        });
    }
}
