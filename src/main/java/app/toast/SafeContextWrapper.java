/*
 * Wraps a context on API 25 so that windows added through its application context have
 * BadTokenException caught. getApplicationContext returns an InnerContextWrapper whose window
 * service is a SafeWindowManager. That manager forwards every call to the real manager but catches
 * failures from addView. The layout inflater is cloned into this wrapper, so views inflated
 * through it use the wrapper as their context.
 */
package app.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.netease.android.zennorio.application.CGApp;

import app.xlog.XLogFileUtil;

public final class SafeContextWrapper extends ContextWrapper {
    public BadTokenListener badTokenListener;
    public LayoutInflater inflater;
    public final Toast toast = null;

    public SafeContextWrapper(Context base) {
        super(base);
    }

    /**
     * Returns the app's Application, wrapped only on API 25.
     */
    public static Context getSafeContext() {
        return wrapIfNeeded(CGApp.INSTANCE.getApplication());
    }

    // Only API 25 gets the wrapper that guards window additions against BadTokenException.
    public static Context wrapIfNeeded(Context context) {
        if (Build.VERSION.SDK_INT == 25) {
            // Null passes through unchanged, and an existing wrapper is not wrapped twice.
            if (context != null && !(context instanceof SafeContextWrapper)) {
                return new SafeContextWrapper(context);
            }
        }
        return context;
    }

    @Override
    public Context getApplicationContext() {
        // Creates a new InnerContextWrapper on every call, so two calls never return the same
        // object.
        return new InnerContextWrapper(getBaseContext().getApplicationContext());
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                // Cloned once and cached, so every inflation through this context uses the same
                // inflater bound to the wrapper.
                inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return inflater;
        }
        return super.getSystemService(name);
    }

    public final class SafeWindowManager implements WindowManager {

        public final WindowManager target;

        public SafeWindowManager(WindowManager target) {
            this.target = target;
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // A BadTokenException is logged at info level, and any other throwable at error level;
            // neither reaches the caller, and the view simply is not added.
            try {
                XLogFileUtil.logDebug("WindowManagerWrapper", "WindowManager's addView(view, params) has been hooked.");
                target.addView(view, params);
            } catch (WindowManager.BadTokenException e) {
                XLogFileUtil.logInfo("WindowManagerWrapper", e.getMessage());
                if (SafeContextWrapper.this.badTokenListener != null && toast != null) {
                    SafeContextWrapper.this.badTokenListener.onBadToken(toast);
                }
            } catch (Throwable e) {
                XLogFileUtil.logErrorObjects("WindowManagerWrapper", "[addView]", e);
            }
        }

        @Override
        public void removeView(View view) {
            target.removeView(view);
        }

        @Override
        public void removeViewImmediate(View view) {
            target.removeViewImmediate(view);
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            target.updateViewLayout(view, params);
        }

        @Override
        public Display getDefaultDisplay() {
            return target.getDefaultDisplay();
        }

        @Override
        public void requestAppKeyboardShortcuts(WindowManager.KeyboardShortcutsReceiver receiver, int deviceId) {
            target.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override
        public android.graphics.Region getCurrentImeTouchRegion() {
            return target.getCurrentImeTouchRegion();
        }
    }

    public final class InnerContextWrapper extends ContextWrapper {
        public InnerContextWrapper(Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(String name) {
            // Only the window service is replaced, and each lookup wraps the base manager in a new
            // SafeWindowManager.
            if (WINDOW_SERVICE.equals(name)) {
                Object service = getBaseContext().getSystemService(name);
                return new SafeWindowManager((WindowManager) service);
            }
            return super.getSystemService(name);
        }
    }
}
