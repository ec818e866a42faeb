/*
 * When the animator it is attached to ends, calls MiniTopToastView.hideAndShowNext with the toast
 * view it was built with.
 */
package announcement;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.netease.android.cloudgame.mini.MiniTopToastView;

public final class ToastAnimatorListener extends AnimatorListenerAdapter {

    public final MiniTopToastView toastView;

    public ToastAnimatorListener(MiniTopToastView miniTopToastView) {
        this.toastView = miniTopToastView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MiniTopToastView.hideAndShowNext(this.toastView);
    }
}
