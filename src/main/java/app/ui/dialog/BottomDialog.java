/*
 * Builds a dialog anchored to the bottom of the window. Its frame holds either a view the caller
 * supplies or a layout inflated from a resource id. Callers set the public fields, and onCreate,
 * which runs on create() or the first show(), reads them once to build the frame, add the content
 * and copy the corner radii. Changes to those fields after onCreate do not reach the built views.
 * Touching outside the dialog cancels it.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.android.zennorio.commonui.R;
import com.netease.android.zennorio.commonui.dialog.BaseDialog;
import com.netease.android.zennorio.commonui.view.FlexibleRoundCornerFrameLayout;

import app.webrtc.camera.ViewUtils;

public class BottomDialog extends BaseDialog {

    public WindowMode windowMode = WindowMode.FULL_WIDTH;
    public int contentLayoutRes;
    public View contentView;
    public FrameLayout.LayoutParams contentParams;
    /**
     * The first two entries are 4dp in pixels and the last two are zero. onCreate copies them
     * index by index and unboxes each one, so all four entries must be present and non-null.
     */
    public Float[] cornerRadii = new Float[]{
            (float) (ViewUtils.dpToPx(4)),
            (float) (ViewUtils.dpToPx(4)),
            0.0f,
            0.0f
    };

    public static class Builder {
        public int layoutRes;
        public WindowMode windowMode = WindowMode.FULL_WIDTH;
        public Float[] cornerRadii = new Float[]{
            (float) (ViewUtils.dpToPx(4)),
            (float) (ViewUtils.dpToPx(4)),
            0.0f,
            0.0f
    };
    }

    public FlexibleRoundCornerFrameLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content and window size follow the window mode's position
        switch (windowMode.ordinal()) {
            case 0:
                setContentView(View.inflate(getContext(), R.layout.bottom_dialog, null),
                        new ViewGroup.LayoutParams(-2, -2));
                getWindow().setLayout(-2, -2);
                break;
            case 1:
                setContentView(View.inflate(getContext(), R.layout.bottom_dialog, null),
                        new ViewGroup.LayoutParams(-1, -2));
                getWindow().setLayout(-1, -2);
                break;
            case 2:
                setContentView(View.inflate(getContext(), R.layout.bottom_dialog, null),
                        new ViewGroup.LayoutParams(-2, -1));
                getWindow().setLayout(-2, -1);
                break;
            case 3:
                setContentView(View.inflate(getContext(), R.layout.bottom_dialog, null),
                        new ViewGroup.LayoutParams(-1, -1));
                getWindow().setLayout(-1, -1);
                break;
        }

        // The container comes from the bottom_dialog layout inflated above. It is stored in the
        // container field so it can be reached after creation.
        View findViewById = findViewById(R.id.dialog_container);
        FlexibleRoundCornerFrameLayout flexibleRoundCornerFrameLayout = (FlexibleRoundCornerFrameLayout) findViewById;
        container = flexibleRoundCornerFrameLayout;
        View view = contentView;
        // A supplied contentView takes precedence over contentLayoutRes. Without params it gets
        // match-parent width and wrap-content height. If neither is set, the container stays
        // empty.
        if (view != null) {
            flexibleRoundCornerFrameLayout.addView(view, contentParams != null ? contentParams : new FrameLayout.LayoutParams(-1, -2));
        } else if (contentLayoutRes != 0) {
            // With attachToRoot true, the inflater adds the layout to the container and returns
            // the container, so contentView ends up referring to the container itself.
            view = LayoutInflater.from(getContext()).inflate(contentLayoutRes, container, true);
            contentView = view;
        }

        FlexibleRoundCornerFrameLayout container = this.container;
        // Copy the corner radii into the container
        float[] radii = container.cornerRadii;
        radii[0] = cornerRadii[0];
        radii[1] = cornerRadii[1];
        radii[2] = cornerRadii[2];
        radii[3] = cornerRadii[3];
        // 80 is Gravity.BOTTOM, which pins the window to the bottom edge.
        getWindow().setGravity(80);
        setCanceledOnTouchOutside(true);
    }

    public  BottomDialog(Activity activity) {
        super(activity, R.style.AppTheme_BottomDialogTheme);
    }
}
