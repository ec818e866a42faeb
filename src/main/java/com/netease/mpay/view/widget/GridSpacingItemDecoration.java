/*
 * Spacing for grid RecyclerViews: splits columnSpacing across the items of each row so every item
 * gives up the same width, and adds rowSpacing below each item outside the last row. Layout
 * managers other than GridLayoutManager, or an empty adapter, get the default offsets.
 */
package com.netease.mpay.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int columnSpacing;
    public int rowSpacing;

    public GridSpacingItemDecoration(int columnSpacing, int rowSpacing) {
        this.columnSpacing = columnSpacing;
        this.rowSpacing = rowSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter().getItemCount();
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        final int spanCount;
        if (lm instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) lm).getSpanCount();
        } else {
            spanCount = 0;
        }
        if (spanCount > 0 && count > 0) {
            int position = parent.getChildAdapterPosition(view);

            // Example with 3 columns and columnSpacing 30: right is 20 and left is 0, 10, 20 by
            // column, so the left/right offsets are 0/20, 10/10, 20/0 and each item gives up 20
            // pixels.
            int right = columnSpacing * (spanCount - 1) / spanCount;
            int left = (columnSpacing - right) * (position % spanCount);

            int lastRowMark = count % spanCount;
            // With 7 items in 3 columns the last row holds item 6 only, so items 0 to 5 get
            // rowSpacing; with 6 items, items 3 to 5 get none.
            int top = position < (count - (lastRowMark > 0 ? lastRowMark : spanCount)) ? rowSpacing : 0;

            // The fourth argument is the bottom offset, so rowSpacing lands under the item.
            outRect.set(left, 0, right - left, top);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }


}
