/*
 * Bundles the preview layout's root frame, its overlay view and its custom view pager in one
 * holder, each field set once in the constructor.
 */
package app.plugin.image.view;

import android.view.View;
import android.widget.FrameLayout;

import com.netease.android.zennorio.commonui.view.CustomViewPager;

public final class PreviewLayoutViews {
    public final FrameLayout container;
    public final View overlayView;
    public final CustomViewPager viewPager;

    public PreviewLayoutViews(FrameLayout container, View overlayView, CustomViewPager viewPager) {
        this.container = container;
        this.overlayView = overlayView;
        this.viewPager = viewPager;
    }
}
