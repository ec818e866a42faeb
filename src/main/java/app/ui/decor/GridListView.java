/*
 * Stacks its child views top to bottom as the rows of a grid, and reports the row count as the
 * plain number of children.
 */
package app.ui.decor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical list of rows, each child one row of a grid; the pay dialog's header reads how many
 * rows it laid out.
 */
public class GridListView extends LinearLayout {
    public GridListView(Context context) {
        this(context, null);
    }

    public GridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout is horizontal by default, so the orientation is set here and rows stack
        // even when the layout XML gives none.
        setOrientation(VERTICAL);
    }

    /**
     * Every direct child counts as one row, so each row must be added as a single child view.
     */
    public int getRowsCount() {
        return getChildCount();
    }
}
