/*
 * Sets RecyclerView item offsets from one Spacing value: side margins, spacing between items, and
 * edge margins at the start and end of the list. For a grid, it finds the item's column, spreads
 * the total horizontal margin evenly over the columns, and works out whether the item sits in the
 * first or last row. For a linear list, only adapter positions 0 and count−1 get the edge margin.
 * With no Spacing set, every offset is zero.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public SpaceItemDecoration() {
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // `throw null` raises a NullPointerException, so a RecyclerView without a layout manager
        // fails here.
        if (layoutManager == null) { throw null; }

        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        int itemType = viewHolder.getItemViewType();

        if (spacing == null) {
            outRect.setEmpty();
            return;
        }

        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int pos = parent.getChildAdapterPosition(view);

        // An item with no adapter position, such as one being removed, leaves outRect as passed
        // in.
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }

        int count = parent.getAdapter().getItemCount();

        if (manager == null) {
            return;
        }

        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            int orientation = gridManager.getOrientation();
            int spanCount = gridManager.getSpanCount();
            GridLayoutManager.SpanSizeLookup m = gridManager.getSpanSizeLookup();
            int spanIndex = m.getSpanIndex(pos, spanCount);
            int spanSize = m.getSpanSize(pos);
            // Assumes spanSize divides spanCount. Example: spanCount 4, spanSize 2, spanIndex 2
            // gives 2 columns, and the item is in column 1.
            int colCount = spanCount / spanSize;
            int colIndex = spanIndex / spanSize;

            int horizontalSpacingSum = spacing.horizontalSpacing * (colCount - 1);
            int totalHorizontalMargin = spacing.sideMargin * 2 + horizontalSpacingSum;
            // Each item's two cross-axis margins add up to cellSize. Example: 3 columns,
            // sideMargin 16, horizontalSpacing 8 gives (32 + 16) / 3 = 16.
            float cellSize = (float) totalHorizontalMargin / (float) colCount;

            int sum = 0;
            boolean first = true;
            // first is true while the spans of items 0..pos fit in one row. Example: spanCount 3,
            // all spans 1: pos 2 (sum 3) is in the first row, pos 3 (sum 4) is not.
            for (int i = 0; i <= pos; i++) {
                sum += m.getSpanSize(i);
                if (sum > spanCount) {
                    first = false;
                    break;
                }
            }

            int sum2 = 0;
            boolean last = true;
            // Tentatively last if the spans from pos to the end fit in one row.
            for (int i = count - 1; i >= pos; i--) {
                sum2 += m.getSpanSize(i);
                if (sum2 > spanCount) {
                    last = false;
                    break;
                }
            }

            if (last) {
                // 当前项所在行的剩余宽度是否能容纳之后的所有项
                int sum3 = 0;
                for (int i = 0; i <= pos; i++) {
                    sum3 += m.getSpanSize(i);
                    if (sum3 > spanCount) {
                        sum3 -= spanCount;
                    }
                }

                // sum3 is how far pos fills its row. Example: spanCount 3, 5 items of span 1. At
                // pos 3, sum2 2 and sum3 1 give 2 − 1 + 1 = 2, so last. At pos 2, sum2 3 and sum3
                // 3 give 5, so not last.
                last = sum2 - m.getSpanSize(pos) + sum3 <= spanCount;
            }

            float m1;
            float m2;
            float m3;
            float m4;

            // Integer halves drop a pixel on odd spacing: 9 gives 4 above and 4 below.
            if (orientation == RecyclerView.VERTICAL) {
                // vertical layout: grid view
                m3 = m4 = spacing.verticalSpacing / 2;
                // top
                if (first) {
                    m3 = spacing.edgeMargin;
                }
                // bottom
                if (last) {
                    m4 = spacing.edgeMargin;
                }
                // left
                if (colCount == 1) {
                    m1 = spacing.sideMargin;
                } else {
                    // Interpolates by column so gaps stay even. With the numbers above, left
                    // margins are 16, 8 and 0, right margins are 0, 8 and 16, and each gap adds up
                    // to 8.
                    m1 = spacing.sideMargin + (cellSize - spacing.sideMargin - spacing.sideMargin) * colIndex / (colCount - 1);
                }
                // right
                m2 = cellSize - m1;
            } else {
                // horizontal layout: grid view
                m1 = m2 = spacing.horizontalSpacing / 2;
                // left
                if (first) {
                    m1 = spacing.sideMargin;
                }
                // right
                if (last) {
                    m2 = spacing.sideMargin;
                }
                // top, bottom
                if (colCount == 1) {
                    m3 = m4 = spacing.edgeMargin;
                } else {
                    // Same spread along the vertical axis, using edgeMargin but a cellSize derived
                    // from sideMargin and horizontalSpacing.
                    m3 = spacing.edgeMargin + (cellSize - spacing.edgeMargin - spacing.edgeMargin) * colIndex / (colCount - 1);
                    m4 = cellSize - m3;
                }
            }
            // Fractional margins are truncated to whole pixels.
            outRect.set((int) m1, (int) m3, (int) m2, (int) m4);
        } else if (manager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) manager).getOrientation();
            if (orientation == RecyclerView.HORIZONTAL) {
                int m1, m2, m3, m4;
                // With a single item, pos 0 takes this branch, so its far end gets half spacing
                // rather than the side margin.
                if (pos == 0) {
                    // first
                    m1 = spacing.sideMargin;
                    m2 = spacing.horizontalSpacing / 2;
                    m3 = m4 = spacing.edgeMargin;
                } else if (pos == count - 1) {
                    // last
                    m1 = spacing.horizontalSpacing / 2;
                    m2 = spacing.sideMargin;
                    m3 = m4 = spacing.edgeMargin;
                } else {
                    // middle
                    m1 = m2 = spacing.horizontalSpacing / 2;
                    m3 = m4 = spacing.edgeMargin;
                }
                // l, t, r, b
                outRect.set(m1, m3, m2, m4);
            } else {
                // vertical layout: list view
                int m1, m2, m3, m4;
                if (pos == 0) {
                    // first
                    m1 = m2 = spacing.sideMargin;
                    m3 = spacing.edgeMargin;
                    m4 = spacing.verticalSpacing / 2;
                } else if (pos == count - 1) {
                    // last
                    m1 = m2 = spacing.sideMargin;
                    m3 = spacing.verticalSpacing / 2;
                    m4 = spacing.edgeMargin;
                } else {
                    // middle
                    m1 = m2 = spacing.sideMargin;
                    m3 = spacing.verticalSpacing / 2;
                    m4 = spacing.verticalSpacing / 2;
                }
                // l, t, r, b
                outRect.set(m1, m3, m2, m4);
            }
        }
    }

    /**
     * Null until assigned; while null, every item gets zero offsets.
     */
    public Spacing spacing;

    /**
     * An inner class, so it is built from a decoration instance, e.g. decoration.new Spacing(h, v,
     * side, edge).
     */
    public class Spacing {
        public final int horizontalSpacing;
        public final int verticalSpacing;
        public final int sideMargin;
        public final int edgeMargin;

        public Spacing(int horizontalSpacing, int verticalSpacing, int sideMargin, int edgeMargin) {
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
            this.sideMargin = sideMargin;
            this.edgeMargin = edgeMargin;
        }
    }
}
