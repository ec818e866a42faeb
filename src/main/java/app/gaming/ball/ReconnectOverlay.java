/*
 * Shows a reconnect message over a FrameLayout. Each time it is shown visible, it schedules one
 * check 3000 ms later to see whether the session's runtime request is ready. The overlay is
 * inflated on the first visible show and reused after that. A hidden state cancels pending checks
 * and hides the overlay. ReconnectState carries the visibility and a string resource id.
 */
package app.gaming.ball;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.zennorio.gaming.R;

import app.gaming.session.GamingSession;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;

import androidx.core.view.ViewCompat;
import common.util.ToastUtils;

public class ReconnectOverlay {
    /**
     * Created on the first visible show and bound to the main looper.
     */
    public Handler handler = null;
    /**
     * Overlay view; null until the first visible show.
     */
    public View root = null;
    public TextView textView = null;

    // Restarts the session once its runtime request is ready
    public final Runnable hideTask = () -> {
        // Does nothing if the overlay has been detached or hidden since the check was posted.
        if (root == null || !ViewCompat.isAttachedToWindow(root)) {
            return;
        }
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        GamingSession runtimeHolder = ToastUtils.getGamingSession(root.getContext());
        // If the request is not ready the overlay stays up, and this check is not posted again.
        if (runtimeHolder.getRuntimeRequest() != null && runtimeHolder.getRuntimeRequest().isReady()) {
            hide();
            // The overlay is hidden first, then the session starts with the same request.
            runtimeHolder.start(runtimeHolder.getRuntimeRequest());
        }
    };

    /**
     * The state is not visible, so show given it cancels checks and hides; the message id is not
     * displayed.
     */
    public static void notifyInputLost() {
        ((DefaultEventBus) EventBuses.globalBus).post(new ReconnectOverlay.ReconnectState(false, R.string.gaming_input_lost));
    }

    public final void show(FrameLayout root, ReconnectOverlay.ReconnectState reconnectState) {
        if (reconnectState.visible) {
            if (this.root == null) {
                // Inflated without attaching, then added at index 0 so it sits beneath the root's
                // other children.
                View view = LayoutInflater.from(root.getContext()).inflate(R.layout.gaming_reconnect_layout, root, false);
                root.addView(view, 0);
                this.root = view.findViewById(R.id.gaming_reconnect_layout);
                this.textView = view.findViewById(R.id.gaming_reconnect_text);
            }
            if (textView != null) {
                textView.setText(reconnectState.messageRes);
            }
            if (this.root != null) {
                this.root.setVisibility(View.VISIBLE);
            }
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // Each visible call posts another check; cancelHide removes all of them at once.
            handler.postDelayed(hideTask, 3000);
        } else {
            cancelHide();
            hide();
        }
    }

    public final void cancelHide() {
        if (handler != null) {
            handler.removeCallbacks(hideTask);
        }
    }

    /**
     * Does not cancel pending checks; those return early because root is no longer visible.
     */
    public final void hide() {
        if (root != null) {
            root.setVisibility(View.GONE);
        }
    }

    /**
     * Requires the view to exist, be attached and be visible.
     */
    public final boolean isVisible() {
        return root != null && ViewCompat.isAttachedToWindow(root) && root.getVisibility() == View.VISIBLE;
    }

    public static final class ReconnectState {
        public final boolean visible;
        public final int messageRes;

        /**
         * The one-argument form is always visible.
         */
        public ReconnectState(int res) {
            this.visible = true;
            this.messageRes = res;
        }

        public ReconnectState(boolean visible, int res) {
            this.visible = visible;
            this.messageRes = res;
        }
    }
}
