/*
 * Defers moving the history fragment's tab indicator until the constraint layout's next layout
 * pass, so the stored page position and offset are applied after the views have been measured.
 */
package app.mini.userinfo.time;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.zennorio.mini.userinfo.UserInfoTimeHistoryFragment;

public final class ScrollAfterLayoutListener implements View.OnLayoutChangeListener {
    public final UserInfoTimeHistoryFragment fragment;
    public final ConstraintLayout layout;
    public final int position;
    public final float offset;

    public ScrollAfterLayoutListener(UserInfoTimeHistoryFragment userInfoTimeHistoryFragment, ConstraintLayout constraintLayout, int i, float f) {
        this.fragment = userInfoTimeHistoryFragment;
        this.layout = constraintLayout;
        this.position = i;
        this.offset = f;
    }

    // Runs once on the next layout pass, then unregisters itself
    @Override
    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // The listener removes itself before moving the indicator, so any layout pass the move
        // causes does not call it again.
        this.layout.removeOnLayoutChangeListener(this);
        this.fragment.moveIndicator(this.position, this.offset);
    }
}
