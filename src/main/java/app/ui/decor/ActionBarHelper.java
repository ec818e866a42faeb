/*
 * Wraps an action bar view that has center and right FrameLayout slots, found by resource id. Each
 * method looks its slot up again on every call and does nothing if the container lacks that slot.
 */
package app.ui.decor;

import android.view.View;
import android.widget.FrameLayout;

import com.netease.android.zennorio.commonui.R;

public class ActionBarHelper {

    public final View container;
    public final String tag;

    public ActionBarHelper(View container) {
        this.container = container;
        this.tag = "LeftCenterRightActionBar";
    }

    public final void setCenterView(View view, FrameLayout.LayoutParams layoutParams) {
        FrameLayout actionbarCenter = container.findViewById(R.id.actionbar_center_container);
        if (actionbarCenter == null) {
            return;
        }
        // Clearing first keeps the slot to a single child, so calling this again swaps the center
        // view instead of stacking another on top.
        actionbarCenter.removeAllViews();
        actionbarCenter.addView(view, layoutParams);
    }

    public final void setRightVisible(boolean visible) {
        FrameLayout rightContainer = container.findViewById(R.id.actionbar_right_container);
        if (rightContainer == null) {
            return;
        }
        // INVISIBLE, not GONE, so the hidden right slot still takes its space and the other slots
        // do not shift.
        rightContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
