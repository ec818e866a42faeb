/*
 * Ends a settle animation of the floating ball. If the handler's status is still ANIM, it becomes
 * IDLE, and when a ball exists hideToSide is posted on it after hideDelay milliseconds.
 */
package com.netease.android.zennorio.gaming.view.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndListener extends AnimatorListenerAdapter {

    private final BallView.FloatingHandler handler;

    /**
     * 构造函数
     * @param handler 悬浮球处理器
     */
    public AnimationEndListener(BallView.FloatingHandler handler) {
        this.handler = handler;
    }

    /**
     * 动画结束回调
     * @param animation 动画对象
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (BallView.FloatingHandler.BallStatus.ANIM.equals(handler.status)) {
            handler.status = BallView.FloatingHandler.BallStatus.IDLE;
            if (handler.ball != null) {
                // Drops any pending hide so that only the latest one runs.
                if (handler.hideRunnable != null) {
                    handler.ball.removeCallbacks(handler.hideRunnable);
                }

                handler.hideRunnable = () -> {
                    handler.hideToSide();
                };

                handler.ball.postDelayed(handler.hideRunnable, handler.hideDelay);
                // Only the first hide uses the handler's initial delay; every later one waits 300
                // ms.
                handler.hideDelay = 300;
            }
        }
    }
}
