/*
 * Builds a 400 ms eased animation that scales and moves a view between its laid-out place and a
 * target rectangle on screen, in either direction.
 */
package app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.xlog.XLogFileUtil;

public final class ViewAnimationHelper {
    /**
     * 创建view动画：缩放并平移view，使其与目标区域对齐
     *
     * @param view           原始view
     * @param layoutPosition 目标区域左上角位置
     * @param layoutSize     目标区域的大小
     * @param reverse        是否反向播放
     * @return 缩放与平移的组合动画
     */
    public static final Animator createThumbAnimator(View view, PointF layoutPosition, PointF layoutSize, boolean reverse) {
        PointF originSize = new PointF(view.getWidth(), view.getHeight());
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        PointF originLeftTop = new PointF(locations[0], locations[1]);
        // scale
        float startScale = (originSize.x > 0 && originSize.y > 0) ? Math.max(layoutSize.x / originSize.x, layoutSize.y / originSize.y) : 0f;
        float endScale = 1.0f;
        // Forward runs from the target scale back to 1. Reversing plays from the view's own size
        // toward the target, and the translation below moves to the end value in the same way.
        if (reverse) {
            float tmp = startScale;
            startScale = endScale;
            endScale = tmp;
        }
        // translate
        float startTransX = 0;
        float endTransX = 0;
        float startTransY = 0;
        float endTransY = 0;
        // The offset moves the view's center onto the target's center, which matches the scaled
        // view under the default center pivot: left 100, width 100, target x 20 and width 50 give
        // -105, moving the center from 150 to 45. An axis whose target position and size are both
        // zero or less is not translated.
        if (!reverse && !(layoutPosition.x <= 0 && layoutSize.x <= 0)) {
            startTransX = layoutPosition.x - originLeftTop.x + (layoutSize.x - originSize.x) / 2;
        }
        if (reverse && !(layoutPosition.x <= 0 && layoutSize.x <= 0)) {
            endTransX = layoutPosition.x - originLeftTop.x + (layoutSize.x - originSize.x) / 2;
        }
        if (!reverse && !(layoutPosition.y <= 0 && layoutSize.y <= 0)) {
            startTransY = layoutPosition.y - originLeftTop.y + (layoutSize.y - originSize.y) / 2;
        }
        if (reverse && !(layoutPosition.y <= 0 && layoutSize.y <= 0)) {
            endTransY = layoutPosition.y - originLeftTop.y + (layoutSize.y - originSize.y) / 2;
        }
        XLogFileUtil.logDebug("ViewAnimationHelper", "createThumbViewAnimator, reverse:" + reverse + ", startScale:" + startScale + ", endScale:" + endScale + ", startTransX:" + startTransX + ", endTransX:" + endTransX + ", startTransY:" + startTransY + ", endTransY:" + endTransY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", startScale, endScale),
                ObjectAnimator.ofFloat(view, "scaleY", startScale, endScale),
                ObjectAnimator.ofFloat(view, "translationX", startTransX, endTransX),
                ObjectAnimator.ofFloat(view, "translationY", startTransY, endTransY));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(400);
        return animatorSet;
    }
}
