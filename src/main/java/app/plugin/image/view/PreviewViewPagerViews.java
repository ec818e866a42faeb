/*
 * Holder that pairs a preview root frame with its custom view pager, both assigned once in the
 * constructor.
 */
package app.plugin.image.view;

import android.widget.FrameLayout;

import com.netease.android.zennorio.commonui.view.CustomViewPager;

public final class PreviewViewPagerViews {
    public final FrameLayout container;
    public final CustomViewPager viewPager;

    public PreviewViewPagerViews(FrameLayout container, CustomViewPager viewPager) {
        this.container = container;
        this.viewPager = viewPager;
    }
}
