/*
 * Shows one text at a time in a view inflated from the top-toast layout, and queues texts that
 * arrive while it is visible. showText fills the text, sets the button's click handler and posts
 * hideTask on the handler 7000 ms later. hideAndShowNext hides the view, drops that pending post
 * and shows the next queued text. The fade animator lowers alpha from 1 to 0 over 1000 ms, and
 * detaching from the window cancels it along with every pending handler message.
 */
package com.netease.android.cloudgame.mini;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import announcement.ToastAnimatorListener;
import announcement.ToastStartRunnable;
import app.mini.upgrade.layout.ButtonBinding;
import com.netease.android.zennorio.mini.R;

import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;

public final class MiniTopToastView extends FrameLayout {
    public final ButtonBinding binding;
    public final ObjectAnimator fadeAnimator;
    public final Handler handler;
    public Runnable hideTask;
    public final LinkedList<String> pendingTexts;
    /**
     * Delay in milliseconds before hideTask runs after a text is shown.
     */
    public final long displayDuration = 7000;

    public MiniTopToastView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.mini_top_toast, this, false);
        addView(inflate);
        LinearLayout linearLayout = (LinearLayout) inflate;
        // id always holds the last id looked up, so the exception below names the view that was
        // missing.
        int id = R.id.mini_top_toast_btn;
        Button button = (Button) inflate.findViewById(id);
        if (button != null) {
            id = R.id.mini_top_toast_text;
            TextView textView = (TextView) inflate.findViewById(id);
            if (textView != null) {
                ButtonBinding buttonBinding = new ButtonBinding(linearLayout, linearLayout, button, textView);
                Intrinsics.checkNotNullExpressionValue(buttonBinding, "MiniTopToastBinding.infl\u2026rom(context), this, true)");
                this.binding = buttonBinding;
                this.pendingTexts = new LinkedList<>();
                
                ObjectAnimator anim = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f, 0.0f);
                anim.setDuration(1000);
                anim.addListener(new ToastAnimatorListener(this));
                this.fadeAnimator = anim;
                
                
                this.hideTask = new ToastStartRunnable(this);
                // A Handler built with no Looper uses the constructing thread's Looper, so
                // hideTask runs on that thread.
                this.handler = new Handler();
                return;
            }
        }
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Hides the toast and shows the next queued text, if any.
    public static final void hideAndShowNext(MiniTopToastView view) {
        // 8 is View.GONE; it makes the view non-visible, so the next showText displays its text
        // instead of queueing it.
        view.setVisibility(8);
        view.handler.removeCallbacks(view.hideTask);
        String next = view.pendingTexts.poll();
        if (next != null) {
            view.showText(next);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ObjectAnimator objectAnimator = this.fadeAnimator;
        Intrinsics.checkNotNullExpressionValue(objectAnimator, "animator");
        if (objectAnimator.isRunning()) {
            this.fadeAnimator.cancel();
        }
        this.handler.removeCallbacksAndMessages(null);
    }

    public final void showText(String str) {
        if (str == null) {
            Intrinsics.checkNotNullParameter(null, "text");
            throw null;
        } else if (getVisibility() == 0) {
            this.pendingTexts.offer(str);
        } else {
            this.handler.removeCallbacks(this.hideTask);
            if (getVisibility() != 0) {
                setVisibility(0);
                // Alpha goes back to 1 because the fade animator may have left it at 0.
                setAlpha(1.0f);
            }
            TextView textView = this.binding.text;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.miniTopToastText");
            textView.setText(str);
            this.binding.custom.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Stops any running fade before hiding and moving to the next text.
                    MiniTopToastView.this.fadeAnimator.cancel();
                    MiniTopToastView.hideAndShowNext(MiniTopToastView.this);
                }
            });
            this.handler.postDelayed(this.hideTask, this.displayDuration);
        }
    }
}
