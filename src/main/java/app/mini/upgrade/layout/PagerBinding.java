package app.mini.upgrade.layout;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

/**
 * Holds references to the tab pager views.
 */
public final class PagerBinding {
    public final ConstraintLayout rootView;
    public final ViewPager viewPager;
    public final TextView extensions;
    public final TextView themes;
    public final View tabIndicator;


    /**
     * The arguments run tabIndicator, themes, extensions, viewPager. Swapping themes and
     * extensions would mislabel the tabs.
     */
    public PagerBinding(ConstraintLayout constraintLayout, View tabIndicator, TextView themes, TextView extensions, ViewPager viewPager) {
        this.rootView = constraintLayout;
        this.tabIndicator = tabIndicator;
        this.themes = themes;
        this.extensions = extensions;
        this.viewPager = viewPager;
    }

}
