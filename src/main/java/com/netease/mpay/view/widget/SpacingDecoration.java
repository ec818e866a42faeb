/*
 * Item decoration that adds spacing below an item as a bottom offset, set to zero when spanCount
 * equals spamIndex or spamIndex - 1, or when itemCount - 1 equals spanCount.
 */
package com.netease.mpay.view.widget;

import android.graphics.Rect;

public class SpacingDecoration extends SpanItemDecoration {

    public int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void applyOffsets(Rect outRect, int itemCount, int spanCount, int spamIndex) {
        boolean inLastRow = spanCount == spamIndex;
        boolean inLastColumn = spanCount == spamIndex - 1;
        boolean isLastItem = itemCount - 1 == spanCount;
        boolean isNotNeedSpace = inLastRow || inLastColumn || isLastItem;
        outRect.set(0, 0, 0, isNotNeedSpace ? 0 : spacing);
    }
}
