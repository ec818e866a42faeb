/*
 * Fills the left, center and right slots of the action bar container with three inflated layouts,
 * each replacing whatever the slot held. The center view is full width, the sides wrap their
 * content. It then registers an ActionBarCenterListener, given this instance, as a global layout
 * listener on the container. The listener runs after each layout pass of that view tree.
 */
package app.ui.decor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.zennorio.commonui.R;

public final class NormalActionBar extends ActionBarHelper {

    public NormalActionBar(View view) {
        super(view);
        // Inflated with a null parent, so the layout's root params are dropped; the params passed
        // to addView set the size instead.
        View leftView = View.inflate(view.getContext(), R.layout.normal_action_bar_left, null);

        FrameLayout actionbarLeft = container.findViewById(R.id.actionbar_left_container);
        if (actionbarLeft != null) {
            actionbarLeft.removeAllViews();
            actionbarLeft.addView(leftView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        View centerView = View.inflate(view.getContext(), R.layout.normal_action_bar_center, null);

        setCenterView(centerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

        View rightView = View.inflate(view.getContext(), R.layout.normal_action_bar_right, null);

        FrameLayout actionbarRight = container.findViewById(R.id.actionbar_right_container);
        if (actionbarRight != null) {
            actionbarRight.removeAllViews();
            actionbarRight.addView(rightView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        container.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ActionBarCenterListener(this));
    }

    public final void setTitle(CharSequence charSequence) {
        // Unlike the slot lookups, this lookup is not null-checked, so the container must include
        // actionbar_title.
        TextView titleView = container.findViewById(R.id.actionbar_title);
        if (charSequence == null) {
            // A null title shows as empty text.
            charSequence = "";
        }
        titleView.setText(charSequence);
    }
}
