/*
 * Two static helpers for an account SDK page's window: one sets the page's requested orientation
 * from the config, the other sets immersive full-screen system UI flags on the decor view.
 */
package com.netease.mpay;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * Window setup of the account SDK's pages, run by their presenters (BasePresenter) when a page is
 * created and again when it comes back to the front.
 */
public class ActivityHelper {

    /**
     * Puts the page in the orientation the game's config asks for (see ActivityUtil.toOrientation).
     */
    public static void finishWithConfig(Activity activity, MpayConfig config) {
        activity.setRequestedOrientation(ActivityUtil.toOrientation(config.mScreenOrientation));
    }

    /**
     * Keeps the page full screen over the game: status and navigation bars hidden, shown again
     * only for a moment on a swipe.
     */
    public static void setWindowFlags(Activity activity, Window window) {
        // A null window leaves the page unchanged.
        if (window == null) {
            return;
        }
        // The LAYOUT flags lay content out behind the bars, so the page does not resize when a
        // swipe brings them back.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
