/*
 * Tracks soft keyboard visibility per activity by comparing the window's visible frame with the
 * screen height, and offers show, hide and one-shot height measurement helpers. addEventListener
 * creates one KeyboardLayoutListener per activity, hooks it to the decor view's layout callbacks
 * and records it in holderMap and ActivityHolderRegistry. removeEventListener undoes all three
 * once the last listener is gone. Every layout pass recomputes visibility, notifies listeners only
 * on a change, and schedules a debounced recheck on the shared main-thread handler.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.netease.android.zennorio.application.CGApp;

import app.activity2.ActivityHolderRegistry;
import common.util.ToastUtils;
import app.xlog.XLogFileUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class KeyboardUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds one layout listener per activity; entries are removed only when that activity's last
     * visibility listener is removed.
     */
    public static HashMap<Activity, KeyboardLayoutListener> holderMap = new HashMap<>();
    /**
     * Stores a fraction of the screen height, not pixels; it is written by measureKeyboardHeight.
     */
    public static float keyboardHeight = 0;

    public static View getDecorView2(Activity act) {
        return act.getWindow().getDecorView();
    }

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight);
    }

    public static class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final Rect visibleFrame = new Rect();
        public boolean keyboardVisible = false;
        public Activity activity;
        public View rootView;
        public List<KeyboardVisibilityListener> listeners = new LinkedList<>();
        public Runnable pendingRunnable;

        public KeyboardLayoutListener(Activity activity) {
            this.activity = activity;
            this.rootView = KeyboardUtils.getDecorView2(activity);
        }

        /**
         * Repeats the visibility check from onGlobalLayout without rescheduling itself; it runs as
         * the delayed recheck.
         */
        public final void checkKeyboardState() {
            rootView.getWindowVisibleDisplayFrame(visibleFrame);
            int screenHeight = ToastUtils.getScreenSize(activity).y;
            int keyboardHeight = screenHeight - visibleFrame.bottom;
            XLogFileUtil.logDebugFormatted(Tag, "screenHeight %d rect %s, onGlobalLayout, height %d, ratio:%f", screenHeight, visibleFrame, keyboardHeight, keyboardHeight/(float)screenHeight);
            // The focus view is read on the calling thread, and only the finished string is handed
            // to the writer thread.
            String msg = String.format("focus view: %s", activity.getCurrentFocus());
            XLogFileUtil.runOnWriterThread(() -> {
                XLogFileUtil.logDebugDirect(Tag, msg);
            });
            // Visible means the hidden strip below the frame exceeds 20% of the screen height: a
            // screen of 2000 with frame bottom 1400 gives 600 > 400, so the keyboard counts as
            // visible.
            boolean isKeyboardNowVisible = keyboardHeight > screenHeight * 0.2;
            if (isKeyboardNowVisible != keyboardVisible) {
                keyboardVisible = isKeyboardNowVisible;
                for (KeyboardVisibilityListener listener : listeners) {
                    listener.onKeyboardVisibilityChanged(isKeyboardNowVisible, keyboardHeight);
                }
            }
        }

        @Override
        public void onGlobalLayout() {
            // 获取当前窗口可视区域
            rootView.getWindowVisibleDisplayFrame(visibleFrame);

            // 计算屏幕高度
            int screenHeight = ToastUtils.getScreenSize(activity).y;

            // 通过计算可视区域的底部和屏幕的底部差值，判断软键盘是否显示
            int keyboardHeight = screenHeight - visibleFrame.bottom;
            XLogFileUtil.logDebugFormatted(Tag, "screenHeight %d rect %s, onGlobalLayout, height %d, ratio:%f", screenHeight, visibleFrame, keyboardHeight, keyboardHeight/(float)screenHeight);

            String msg = String.format("focus view: %s", activity.getCurrentFocus());
            XLogFileUtil.runOnWriterThread(() -> {
                XLogFileUtil.logDebugDirect(Tag, msg);
            });

            // 如果键盘显示状态发生变化，通知所有的监听器
            boolean isKeyboardNowVisible = keyboardHeight > screenHeight * 0.2;
            if (isKeyboardNowVisible != keyboardVisible) {
                keyboardVisible = isKeyboardNowVisible;
                for (KeyboardVisibilityListener listener : listeners) {
                    listener.onKeyboardVisibilityChanged(isKeyboardNowVisible, keyboardHeight);
                }
            }
            // Debounces the recheck: each layout pass cancels the pending one and reposts the same
            // runnable, so it runs once, 80 ms after the latest pass.
            if (pendingRunnable == null) {
                pendingRunnable = this::checkKeyboardState;
            } else {
                mainHandler.removeCallbacks(pendingRunnable);
            }
            mainHandler.postDelayed(pendingRunnable, 80);
        }
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) CGApp.INSTANCE.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) CGApp.INSTANCE.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void removeEventListener(Activity activity, KeyboardVisibilityListener listener) {
        XLogFileUtil.logInfoObjects(Tag, "releaseEventListener %s %s", activity, listener);
        // Unknown activities are ignored. When the last listener leaves, the layout callback is
        // detached and the holder is dropped from both the map and the registry.
        if (holderMap.containsKey(activity)) {
            KeyboardLayoutListener holder = holderMap.get(activity);
            holder.listeners.remove(listener);
            if (holder.listeners.isEmpty()) {
                activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(holderMap.get(activity));

                ActivityHolderRegistry.INSTANCE.removeHolder(activity, holderMap.remove(activity));
            }
        }
    }

    public static void addEventListener(Activity activity, KeyboardVisibilityListener listener) {
        if (activity == null) {
            return;
        }
        // Reuses the activity's existing holder so the decor view gets only one layout callback;
        // registering the same listener again is ignored.
        KeyboardLayoutListener h = holderMap.get(activity);
        if (h == null) {
            h = new KeyboardLayoutListener(activity);
            activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(h);
            holderMap.put(activity, h);

            ActivityHolderRegistry.INSTANCE.addHolder(activity, h);
        }
        if (!h.listeners.contains(listener)) {
            h.listeners.add(listener);
        }
        XLogFileUtil.logInfoObjects(Tag, "setEventListener %s", activity);
    }

    public interface HeightMeasuredCallback {
        void onHeightMeasured(float height);
    }

    public static void measureKeyboardHeight(Activity activity, HeightMeasuredCallback callback) {
        XLogFileUtil.logDebug(Tag, "measureSoftKeyboardHeight");
        // Resets the shared ratio, which also serves as the previous sample for the first
        // comparison.
        keyboardHeight = 0;

        mainHandler.postDelayed(new Runnable() {

            private long elapsedMillis = 0;

            @Override
            public void run() {
                // A finishing or destroyed activity stops polling without calling back.
                if (activity.isFinishing()) {
                    return;
                }
                if (activity.isDestroyed()) {
                    return;
                }
                // * 用户区面积
                Rect visibleFrame = new Rect();
                KeyboardUtils.getDecorView2(activity).getWindowVisibleDisplayFrame(visibleFrame);

                // * 屏幕的实际高度
                int screenHeight = ToastUtils.getScreenSize(activity).y;

                // * 由 用户区面积与屏幕实际高度 计算软键盘的高度比例
                float k = (float) (screenHeight - visibleFrame.bottom) / screenHeight;
                XLogFileUtil.logDebug(Tag, "k = " + k);

                // Keeps sampling every 16 ms while the ratio still grows by more than 0.001, or
                // while it is at most 0.2 during roughly the first 300 ms. Samples 0, 0.35, 0.38,
                // 0.38 keep polling through the growth and stop on the repeat, reporting 0.38.
                if (k - keyboardHeight > 0.001 || (k <= 0.2 && elapsedMillis < 300)) {
                    keyboardHeight = k;
                    mainHandler.postDelayed(this, 16);
                } else {
                    if(keyboardHeight > 0.2){
                        XLogFileUtil.logDebug(Tag, "keyboard height measured " + keyboardHeight);
                        callback.onHeightMeasured(keyboardHeight);
                    }else{
                        keyboardHeight = 0;
                    }
                }

                // Elapsed time is counted in 16 ms steps, not read from a clock.
                elapsedMillis += 16;
            }

        }, 16);
    }

    private static final String Tag = "KeyboardUtils";
}
