/*
 * Plays a short pulse on a view when it gains focus: it grows by 10% about its centre, then
 * shrinks back. Each view passed to attachFocusAnimation gets its own FocusListener, and each
 * listener owns one FocusAnimator, so views never share an AnimationSet. Losing focus plays
 * nothing.
 */
package app.update.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class FocusAnimator {

  public final AnimationSet animationSet;

  {

    // Passing true makes both scales share the set's interpolator.
    animationSet = new AnimationSet(true);
    ScaleAnimation scaleAnimation =
        new ScaleAnimation(
            1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f);
    scaleAnimation.setDuration(300);
    animationSet.addAnimation(scaleAnimation);

    // Starts when the grow step ends, at 300 ms, and lasts 200 ms; scales in a set multiply, so
    // the end size is 1.1 × 10/11 = 1.0.
    ScaleAnimation scaleAnimationSmall =
        new ScaleAnimation(
            1.0f, 10 / 11f, 1.0f, 10 / 11f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
    scaleAnimationSmall.setStartOffset(300);
    scaleAnimationSmall.setDuration(200);
    animationSet.addAnimation(scaleAnimationSmall);
  }

  public static void attachFocusAnimation(View view) {
    // Without this a view such as a plain layout could never receive the focus that starts the
    // animation.
    view.setFocusable(true);
    view.setOnFocusChangeListener(new FocusListener());
  }

  public static class FocusListener implements View.OnFocusChangeListener {

    public final FocusAnimator animator;
    {
      animator = new FocusAnimator();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      if (hasFocus) {
        animator.startFocusAnimation(view);
      }
    }
  }

  private void startFocusAnimation(View targetView) {
    if (targetView != null) {
      targetView.startAnimation(animationSet);
    }
  }
}
