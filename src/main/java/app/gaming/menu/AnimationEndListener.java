/*
 * Listener whose constructor discards the given handler and whose animation-end callback performs
 * no action.
 */
package app.gaming.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndListener extends AnimatorListenerAdapter {
    public AnimationEndListener(MobileMenuHandler handler) {
    }
    @Override
    public void onAnimationEnd(Animator p1) {
    }

}
