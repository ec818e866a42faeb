/*
 * Process-wide coordinator that ties one on-screen FloatEditor to a keyboard watcher and closes
 * the editor when the soft keyboard goes away. A KeyboardListenerHolder registers a
 * GlobalLayoutListener on the editor window; each layout pass asks a KeyboardCheckTask whether to
 * schedule a check, and the check calls back once the keyboard is seen going from shown to hidden.
 * That callback, like Presenting.dismiss, goes through dismiss here, which closes the editor and
 * unregisters the holder only if the holder belongs to that editor.
 */
package com.netease.mpay.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.netease.mpay.Logger;

/**
 * ！！管理FloatEditor的显示事宜；
 * ！！以一对一的方式持有一个keyboardHolder，键盘收起时关闭其对应的FloatEditor；如果说实际FloatEditor不合法，则忽略。释放控制都统一在这里；
 */
public class FEPresentController {

    /**
     * Drops the current holder whichever editor owns it, without closing any editor.
     */
    public synchronized void release() {
        if (keyboardHolder != null) {
            keyboardHolder.removeListener();
            keyboardHolder = null;
        }
    }

    /**
     * 用于控制关闭FloatEditor
     */
    public synchronized void dismiss(FloatEditor view) {
        Logger.log("FEPresentController: dismiss: " + view);

        // The editor is closed even when the holder belongs to another editor; only the holder
        // release depends on ownership.
        if (view != null) {
            view.dismiss();
        }

        // 释放本次holder
        if (keyboardHolder != null && keyboardHolder.isOwnedBy(view)) {
            keyboardHolder.removeListener();
            keyboardHolder = null;
        }
    }

    public static FEPresentController instance = null;

    /**
     * Lazily creates the single shared instance; synchronized so two threads cannot each create
     * one.
     */
    public static synchronized FEPresentController getInstance() {
        if (instance == null) {
            instance = new FEPresentController();
        }
        return instance;
    }

    /**
     * At most one holder is kept; release and dismiss clear it after unregistering its listener.
     */
    public KeyboardListenerHolder keyboardHolder = null;

    /** The editor popup on screen now, with the field it edits; null when none is. */
    public Presenting presenting = null;

    public static class Presenting {
        public final ExpandEditText text;
        public final FloatEditor editor;

        public Presenting(ExpandEditText text, FloatEditor editor) {
            this.text = text;
            this.editor = editor;
        }

        /**
         * Identity comparison: true only for the very editor instance this record was made with.
         */
        public boolean isFor(FloatEditor view) {
            return editor == view;
        }

        public void dismiss() {
            // Going through the controller also releases the keyboard holder when it belongs to
            // this editor.
            FEPresentController.getInstance().dismiss(editor);
        }
    }

    public static class KeyboardListenerHolder {

        public KeyboardListenerHolder(ExpandEditText currentEditText, FloatEditor dialog) {
            // The token of the edited field's window, captured now and used later by
            // hideSoftInput.
            targetWindowToken = currentEditText.getWindowToken();
            this.dialog = dialog;
            globalLayoutListener = new GlobalLayoutListener(this, this.dialog);
            // If the editor's window or decor view cannot be reached, the listener is dropped so
            // removeListener later does nothing.
            try {
                this.dialog.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            } catch (Exception ignored) {
                globalLayoutListener = null;
            }
        }

        public void removeListener() {

            // Returns without work when there is no editor or registration failed.
            if (null == dialog) {
                return;
            }

            if (null == globalLayoutListener) {
                return;
            }

            Window targetWindow = dialog.getWindow();
            try {
                targetWindow.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            } catch (Exception ignored) {
            }
        }

        public void hideSoftInput(Context context) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(targetWindowToken, 0);
            }
        }

        public boolean isOwnedBy(FloatEditor view) {
            return dialog == view;
        }

        public final IBinder targetWindowToken;
        public final FloatEditor dialog;
        public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static abstract class KeyboardCheckTask implements Runnable {

        /**
         * Screen height is read once from the editor window's display; with no editor or window it
         * stays 0, which makes tryStartCheck refuse every check.
         */
        public KeyboardCheckTask(FloatEditor targetDialog) {

            if (targetDialog != null) {
                window = targetDialog.getWindow();
            }

            if (window != null) {
                WindowManager windowManager = window.getWindowManager();
                Point screenSize = new Point();
                windowManager.getDefaultDisplay().getSize(screenSize);
                screenHeight = screenSize.y;
            } else {
                screenHeight = 0;
            }

            pending = false;
            keyboardWasOn = false;
        }

        /**
         * pending is true while a check is scheduled but not yet run; keyboardWasOn records that a
         * layout pass saw the keyboard up. Both are read and written from run and from
         * tryStartCheck.
         */
        public volatile boolean pending;
        public volatile boolean keyboardWasOn;

        @Override
        public void run() {

            boolean keyboardOn = isKeyboardShowing();

            Logger.log("FEPresentController: onGlobalLayout check run: " + keyboardOn);

            // The callback needs an earlier pass to have seen the keyboard up; a check that finds
            // it hidden when it was never shown does nothing.
            if (keyboardWasOn && !keyboardOn) {

                // keyboard is gone, trigger the callback.
                keyboardWasOn = false;
                onSoftInputMethodGone();
            }

            // Clearing pending lets the next layout pass schedule another check.
            pending = false;
        }

        protected abstract void onSoftInputMethodGone();

        public final boolean isKeyboardShowing() {

            View view = null;

            if (null != window) {
                view = window.getDecorView();
            }

            if (null == view) {
                return false;
            }

            // Compare the bottom edge of the window on screen with the screen height.
            int[] pos = new int[2];
            view.getLocationOnScreen(pos);
            int windowTop = pos[1];
            int windowBottom = windowTop + view.getHeight();

            Logger.log(String.format("FEPresentController: isKeyboardOn: @windowY=%d, @windowHeight=%d, @screenHeight=%d", windowTop, view.getHeight(), screenHeight));

            // The window counts as raised by a keyboard only when it ends more than 100 pixels
            // above the screen bottom; e.g. with screen height 1920, a window ending at 1100 gives
            // 1200 < 1920, so true, while one ending at 1900 gives false.
            boolean maybeKeyboardOn = (windowBottom + 100 < screenHeight);

            return maybeKeyboardOn;
        }

        public int screenHeight;
        public Window window;

        /**
         * Called on each layout pass: true means the caller must schedule run, false means no
         * check is needed now.
         */
        public synchronized boolean tryStartCheck() {

            if (screenHeight <= 0) {
                // No window to measure.
                return false;
            }

            // While the keyboard is up no check is scheduled; the pass only records that it was
            // shown, which later arms the callback in run.
            if (isKeyboardShowing()) {
                keyboardWasOn = true;
                return false;
            }

            // At most one check is outstanding at a time.
            if (pending) {
                return false;
            }

            pending = true;
            return true;
        }
    }
}
