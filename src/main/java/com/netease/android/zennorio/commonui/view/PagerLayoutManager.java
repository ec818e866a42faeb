/*
 * Horizontal LinearLayoutManager that scales the last visible item up and the item before it down
 * as the list scrolls, so a new page grows into view while the previous one shrinks. Scaling is on
 * the cross axis and driven by each scroll delta in scrollHorizontallyBy or scrollVerticallyBy.
 * Layout completion collapses a partly shown last item, and an idle scroll restores the last
 * visible item to full scale.
 */
package com.netease.android.zennorio.commonui.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.xlog.XLogFileUtil;

public final class PagerLayoutManager extends LinearLayoutManager {

    // Horizontal orientation scales along Y, otherwise along X; the result is clamped to [0, 1]
    public final void applyScale(View view, float factor) {
        float scale = getOrientation() == LinearLayoutManager.HORIZONTAL ? view.getScaleY() : view.getScaleX();
        scale = scale + factor;
        // Only the bound on the side of the change is applied: a negative factor floors at 0
        // without capping at 1, and a positive one caps at 1 without flooring at 0.
        if (factor < 0) {
            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                scale = scale < 0 ? 0f : scale;
                view.setScaleY(scale);
            } else {
                scale = scale < 0 ? 0f : scale;
                view.setScaleX(scale);
            }
        } else {
            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                scale = scale > 1f ? 1f : scale;
                view.setScaleY(scale);
            } else {
                scale = scale > 1f ? 1f : scale;
                view.setScaleX(scale);
            }
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        XLogFileUtil.logDebug(null, "layoutCompleted");
        // The last laid-out child, while only partly shown, starts collapsed to zero scale and grows
        // as it scrolls in; a fully shown one (a single item, or the list settled at its end) stays.
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
            View lastChild = getChildAt(getChildCount() - 1);
            if (lastChild != null && getPosition(lastChild) != findLastCompletelyVisibleItemPosition()) {
                lastChild.setScaleY(0f);
            }
        } else {
            View lastChild = getChildAt(getChildCount() - 1);
            if (lastChild != null && getPosition(lastChild) != findLastCompletelyVisibleItemPosition()) {
                lastChild.setScaleX(0f);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int position = findLastVisibleItemPosition();
            XLogFileUtil.logDebug(null, "visible position " + position);
            View view = findViewByPosition(position);
            // Adding 1.0 pushes any scale from 0 to 1 past the cap, so the settled last item ends
            // at full size.
            if (view != null) {
                applyScale(view, 1.0f);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrollBy;
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
            // no vertical scrolling in horizontal orientation
            scrollBy = 0;
        } else {
            scrollBy = super.scrollVerticallyBy(dy, recycler, state);
        }
        // Uses the distance actually scrolled; in horizontal orientation it is 0, so the scale
        // calls below change nothing.
        int position = findLastVisibleItemPosition();
        View view = findViewByPosition(position);
        if (view != null) {
            // Example: an item 400 px tall and 100 px of scroll give 100 * 2 / 400 = 0.5. The last
            // item gains 0.5 scale and the one before it loses 0.5, so the full change takes half
            // the item's extent.
            applyScale(view, scrollBy * 2f / view.getHeight() * 1f);
        }
        if (position > 0) {
            position--;
            View view2 = findViewByPosition(position);
            if (view2 != null) {
                applyScale(view2, -(scrollBy * 2f / view2.getHeight() * 1f));
            }
        }
        return scrollBy;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrollBy = super.scrollHorizontallyBy(dx, recycler, state);
        int position = findLastVisibleItemPosition();
        View view = findViewByPosition(position);
        if (view != null) {
            // Same rule along the width; scrolling back gives a negative delta, which shrinks the
            // last item and grows the previous one.
            applyScale(view, scrollBy * 2f / view.getWidth() * 1f);
        }
        if (position > 0) {
            position--;
            View view2 = findViewByPosition(position);
            if (view2 != null) {
                applyScale(view2, -(scrollBy * 2f / view2.getWidth() * 1f));
            }
        }
        return scrollBy;
    }

    protected PagerLayoutManager() {
        // Not reversed; changing orientation through LinearLayoutManager setters also switches the
        // axis the scale is applied on.
        super(null, LinearLayoutManager.HORIZONTAL, false);
    }
}
