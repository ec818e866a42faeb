/*
 * Layout-pass hook on a FloatEditor's window: each pass asks its KeyboardGoneTask whether to start
 * a check and, if so, posts it to run 600 ms later, after the layout has had time to settle.
 */
package com.netease.mpay.view.widget;

import android.os.Handler;
import android.view.ViewTreeObserver;

import com.netease.mpay.Logger;

public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final FloatEditor dialog;
    public final Handler handler;
    public final FEPresentController.KeyboardCheckTask checkTask;

    public GlobalLayoutListener(FEPresentController.KeyboardListenerHolder owner, FloatEditor targetDialog) {
        dialog = targetDialog;
        // The Handler binds to the looper of the thread creating this listener, so checks run on
        // that thread.
        handler = new Handler();
        checkTask = new KeyboardGoneTask(this, dialog);
    }

    @Override
    public void onGlobalLayout() {

        if ((null != checkTask) && checkTask.tryStartCheck()) {
            Logger.log("FEPresentController: onGlobalLayout check");
            // delay the task to its actual running time.
            handler.postDelayed(checkTask, 600);
        }
    }
}
