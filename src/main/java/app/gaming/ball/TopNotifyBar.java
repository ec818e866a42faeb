/*
 * Shows one text banner at a time at the top of a FrameLayout and fades it out over the message's
 * duration. Messages that arrive while a banner is visible are queued. When a fade ends, the
 * banner is hidden and the next queued message is shown in the banner's parent. The layout is
 * inflated once and reused for later messages.
 */
package app.gaming.ball;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.android.zennorio.gaming.R;

import java.util.LinkedList;

import androidx.core.view.ViewCompat;

public final class TopNotifyBar {

    /**
     * Messages waiting for the visible banner to finish, taken oldest first.
     */
    public final LinkedList<NotifyMessage> pending = new LinkedList<>();

    public LinearLayout layout;
    public TextView textView;
    public Button actionButton;

    public final void show(final NotifyMessage message, final FrameLayout root) {
        // A missing or detached root drops the message without queuing it.
        if (root == null || !ViewCompat.isAttachedToWindow(root)) {
            return;
        }
        // A message with empty text is dropped.
        if (TextUtils.isEmpty(message.text)) {
            return;
        }
        if (layout == null) {
            // Given a root, inflate attaches the layout and returns root, so the lookups search
            // the whole root.
            View view = LayoutInflater.from(root.getContext()).inflate(R.layout.gaming_view_notify_top, root);
            layout = view.findViewById(R.id.gaming_view_notify_top_layout);
            textView = view.findViewById(R.id.gaming_view_notify_top_text);
            actionButton = view.findViewById(R.id.gaming_view_notify_top_text_btn);
            // Starts hidden so the visibility check below lets the first message through.
            layout.setVisibility(View.GONE);
        }
        // Messages arriving while one is on screen are shown after it fades out
        if (layout.getVisibility() == View.VISIBLE) {
            pending.offer(message);
            return;
        }
        final int fadeOutDurationMs = 2000;
        // Time at full opacity before the fade. For example, the default 3000 ms gives 1000 ms
        // visible, then a 2000 ms fade.
        final long visibleDurationMs = message.durationMs - (long) fadeOutDurationMs;

        textView.setText(message.text);
        layout.setVisibility(View.VISIBLE);
        // Alpha is reset because the previous fade left it at 0.
        layout.setAlpha(1f);
        textView.setFocusable(false);
        textView.setClickable(false);
        // setListener replaces any listener from an earlier show, so only this message's end
        // handler applies.
        layout.animate().alpha(0f).setDuration(fadeOutDurationMs).setStartDelay(visibleDurationMs).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                layout.setVisibility(View.GONE);
                NotifyMessage next = pending.poll();
                if (next == null) {
                    return;
                }
                // The parent serves as root for the next message; if it is detached, show drops
                // that message.
                ViewParent p = layout.getParent();
                if (p instanceof FrameLayout) {
                    show(next, (FrameLayout) p);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
        // The action button hides the banner at once and stops the fade.
        actionButton.setOnClickListener((view) -> {
            layout.setVisibility(View.GONE);
            layout.animate().cancel();
        });
    }

    public static final class NotifyMessage {
        public final String text;
        /**
         * Total display time, including the 2000 ms fade.
         */
        public final int durationMs;

        public NotifyMessage(String text) {
            this.text = text;
            // Default total display time is 3000 ms.
            this.durationMs = 3000;
        }

        public NotifyMessage(String text, int durationMs) {
            this.text = text;
            this.durationMs = durationMs;
        }
    }
}
