/*
 * Shows a full-size loading layer with a centered spinner over a container, building it on the
 * first show and only toggling its visibility afterwards.
 */
package app.web.bridge;

import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.netease.android.cloudgame.gaming.R;

/**
 * Shows or hides a loading overlay filling the given container.
 */
public final class LoadingOverlay {

    public FrameLayout loadingLayer;

    public final void setLoadingVisible(FrameLayout container, boolean visible) {
        if (visible) {
            // The layer is built once and stays in the first container it was added to; later
            // calls with another container only toggle that same layer.
            if (loadingLayer == null) {
                loadingLayer = new FrameLayout(container.getContext());
                loadingLayer.setBackgroundResource(R.color.colorBackground);
                ProgressBar spinner = new ProgressBar(container.getContext(), null,
                        android.R.attr.progressBarStyle);
                // SRC_IN tints the spinner with a fixed color while keeping the drawable's own
                // shape.
                spinner.getIndeterminateDrawable().setColorFilter(
                        -16530306,
                        PorterDuff.Mode.SRC_IN);
                spinner.setIndeterminate(true);
                loadingLayer.addView(spinner, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER));
                container.addView(loadingLayer, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            loadingLayer.setVisibility(View.VISIBLE);
            // Keeps the layer above children added to the container after it.
            loadingLayer.bringToFront();
        } else if (loadingLayer != null) {
            loadingLayer.setVisibility(View.GONE);
        }
    }
}
