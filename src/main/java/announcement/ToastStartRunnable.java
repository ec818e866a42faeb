/*
 * Starts the fade animator of the given toast view when run, so the animation can be started as a
 * Runnable.
 */
package announcement;

import com.netease.android.cloudgame.mini.MiniTopToastView;

public final class ToastStartRunnable implements Runnable {

    public final MiniTopToastView toastView;

    @Override
    public final void run() {
        this.toastView.fadeAnimator.start();
    }

    public ToastStartRunnable(MiniTopToastView miniTopToastView) {
        this.toastView = miniTopToastView;
    }
}
