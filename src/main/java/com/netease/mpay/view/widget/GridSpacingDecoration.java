/*
 * Computes per-cell offsets for a spanCount-column grid so that gaps between columns are equal,
 * using the description position from SpanItemDecoration to adjust rows around the inserted
 * description. With horizontalSpacing 12 and spanCount 2, itemWidth is 6: column 0 gets left 0 and
 * right 6, column 1 gets left 6 and right 0, giving a 12px gap.
 */
package com.netease.mpay.view.widget;

import android.graphics.Rect;

public class GridSpacingDecoration extends SpanItemDecoration {

    public int horizontalSpacing;
    public int verticalSpacing;
    public int spanCount;

    public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing, int spanCount) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.spanCount = spanCount;
    }

    @Override
    public void applyOffsets(Rect outRect, int itemCount, int viewPosition, int descriptionIndex) {
        int column = viewPosition % this.spanCount; // column
        // Despite the name, this is the total horizontal inset each cell gives up, (spacing ×
        // (spanCount−1)) / spanCount.
        int itemWidth = (horizontalSpacing * (this.spanCount - 1)) / this.spanCount;
        boolean isLast;
        if (descriptionIndex < 0) {
            // True for the last row, which gets no bottom spacing. With 5 items and 2 columns,
            // position 4 gives 4 ≥ 5+0−2 = 3 (last), and position 3 gives 3 ≥ 5+1−2 = 4 (not
            // last).
            isLast = viewPosition >= itemCount + viewPosition % this.spanCount - this.spanCount;
            int leftEdge = (horizontalSpacing - itemWidth) * column;
            outRect.set(leftEdge, 0, itemWidth - leftEdge, isLast ? 0 : verticalSpacing);
            return;
        }
        // The description item itself gets no insets.
        if (descriptionIndex == viewPosition) {
            outRect.set(0, 0, 0, 0);
        } else {
            int leftEdge;
            int bottom;
            if (descriptionIndex > viewPosition) {
                leftEdge = (horizontalSpacing - itemWidth) * (viewPosition % this.spanCount);
                // Before the description, bottom spacing is added only when the description lies
                // more than one row ahead.
                bottom = descriptionIndex > viewPosition + this.spanCount ? verticalSpacing : 0;
            } else {
                // items after the description are counted one position further
                leftEdge = (horizontalSpacing - itemWidth) * ((viewPosition + 1) % this.spanCount);
                // After the description, this compares positions against itemCount to find which
                // items get no bottom spacing.
                isLast = viewPosition >= itemCount - viewPosition % this.spanCount - 1;
                bottom = isLast ? 0 : verticalSpacing;
            }
            outRect.set(leftEdge, 0, itemWidth - leftEdge, bottom);
        }
    }
}
