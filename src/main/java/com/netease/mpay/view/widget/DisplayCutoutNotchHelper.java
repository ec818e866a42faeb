/*
 * Measures the notch from the API 28 DisplayCutout of the window's root insets, and defers each
 * inset-dependent action until that value can be read. The callback, the padding and the
 * fullscreen-flag work are each wrapped in a small Runnable task that holds its context and
 * window. runOnDecorView runs the task at once or posts it to the decor view. Each task reads the
 * inset through the inherited getInset when it runs, not when it is created.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

public class DisplayCutoutNotchHelper extends NotchHelper {
    /**
     * The inset is the largest of the top, left and right safe insets, so it follows the notch
     * through rotation, and the bottom inset is ignored. For example, top 0, left 96 and right 0
     * in landscape gives 96. A missing window or decor view, an API below 28, root insets not yet
     * available, no cutout, all-zero insets or any thrown error each give 0.
     */
    @Override
    public int computeInset(Context context, Window window) {
        try {
            View decorView = window != null ? window.getDecorView() : null;
            if(decorView != null && Build.VERSION.SDK_INT >= 28) {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                DisplayCutout cutout = windowInsets != null ? windowInsets.getDisplayCutout() : null;
                if(cutout != null) {
                    int inset = cutout.getSafeInsetTop();
                    if(inset < cutout.getSafeInsetLeft()) {
                        inset = cutout.getSafeInsetLeft();
                    }
                    if(inset < cutout.getSafeInsetRight()) {
                        inset = cutout.getSafeInsetRight();
                    }
                    if(inset > 0) {
                        return inset;
                    }
                }
            }
        } catch (Throwable throwable) {
            // nop
        }
        return 0;
    }

    /**
     * A positive cachedInset lets the task run synchronously on the caller's thread. Otherwise the
     * task is queued on the decor view, which runs it later on the UI thread. With no window or
     * decor view the task is dropped and never runs.
     */
    public final void runOnDecorView(Window window, Runnable runnable) {
        boolean ready = (cachedInset != -1 && cachedInset > 0);
        if(ready) {
            runnable.run();
        }
        else {
            View decorView = window != null ? window.getDecorView() : null;
            if(decorView != null) {
                decorView.post(runnable);
            }
        }
    }

    @Override
    public void setInsetCallback(final Context context, final Window window, final InsetCallback callback) {
        runOnDecorView(window, new InsetsCallbackTask(context, window, callback));
    }

    @Override
    public void applyInsets(final Context context, final Window window, final InsetTarget[] layoutInfos) {
        runOnDecorView(window, new DispatchCallbackTask(context, window, layoutInfos));
    }

    @Override
    public void clearCutout(Context context, Window window) {
        runOnDecorView(window, new ClearFullscreenFlagTask(context, window));
    }

    @Override
    public boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= 28;
    }

    public class InsetsCallbackTask implements Runnable {
        public Context context;
        public Window window;
        public InsetCallback callback;

        public InsetsCallbackTask(Context context, Window window, InsetCallback callback) {
            this.context = context;
            this.window = window;
            this.callback = callback;
        }

        @Override
        public void run() {
            if(callback != null) {
                callback.onInset(getInset(context, window));
            }
        }
    }

    public class DispatchCallbackTask implements Runnable {
        public Context context;
        public Window window;
        public InsetTarget[] layoutInfos;

        public DispatchCallbackTask(Context context, Window window, InsetTarget[] layoutInfos) {
            this.context = context;
            this.window = window;
            this.layoutInfos = layoutInfos;
        }

        @Override
        public void run() {
            applyPadding(context, window, layoutInfos);
        }
    }

    /**
     * Does the same flag clearing as the base helper, but from inside a deferred task, so the
     * inset check sees the cutout once it can be read.
     */
    public class ClearFullscreenFlagTask implements Runnable {
        public Context context;
        public Window window;

        public ClearFullscreenFlagTask(Context context, Window window) {
            this.context = context;
            this.window = window;
        }

        @Override
        public void run() {
            if(getInset(context, window) > 0) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                window.setAttributes(lp);
            }
        }
    }
}
