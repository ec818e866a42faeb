/*
 * Toggles visibility between two views: tapping either one hides whichever is visible and shows
 * the other, then reports the new state to an optional listener.
 */
package com.netease.mpay.view.widget;

import android.view.View;

import com.netease.mpay.widget.SafeClickListener;

public class ViewToggle extends SafeClickListener {

    public interface ToggleListener {
        void onToggled(boolean firstShown);
    }

    public View firstView;
    public View secondView;
    public ToggleListener l;

    public ViewToggle(View first, View second, boolean showFirst) {
        firstView = first;
        secondView = second;
        // The same instance handles clicks on both views.
        first.setOnClickListener(this);
        secondView.setOnClickListener(this);
        // Sets the initial state without calling the listener.
        showFirst(showFirst);
    }

    public ViewToggle setListener(ToggleListener l) {
        this.l = l;
        return this;
    }

    @Override
    public void onSafeClick(View v) {
        // Decides by firstView's visibility, not by which view was tapped.
        if (firstView.getVisibility() == View.VISIBLE) {
            firstView.setVisibility(View.GONE);
            secondView.setVisibility(View.VISIBLE);
        } else {
            firstView.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.GONE);
        }
        if (l != null) {
            l.onToggled(isFirstShown());
        }
    }

    public void showFirst(boolean showFirst) {
        if (showFirst) {
            firstView.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.GONE);
        } else {
            firstView.setVisibility(View.GONE);
            secondView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false when firstView is null, as well as when it is not visible.
     */
    public boolean isFirstShown() {
        return firstView != null && firstView.getVisibility() == View.VISIBLE;
    }

}
