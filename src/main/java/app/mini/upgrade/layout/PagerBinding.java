/*
 * Holds the views of a paged screen with two tabs: a tab indicator, two tab labels and the
 * ViewPager, all found by bind in an inflated root that must be a ConstraintLayout.
 */
package app.mini.upgrade.layout;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

public final class PagerBinding {
    public final ConstraintLayout rootView;
    public final ViewPager viewPager;
    public final TextView extensions;
    public final TextView themes;
    public final View tabIndicator;


    /**
     * Argument order differs from field order: indicator, themes tab, extensions tab, then the
     * pager.
     */
    public PagerBinding(ConstraintLayout constraintLayout, View tabIndicator, TextView themes, TextView extensions, ViewPager viewPager) {
        this.rootView = constraintLayout;
        this.tabIndicator = tabIndicator;
        this.themes = themes;
        this.extensions = extensions;
        this.viewPager = viewPager;
    }

    /** Finds the views of mini_user_info_time_history in the inflated root. */
    public static PagerBinding bind(View root) {
        // themes receives mini_time_history_obtain_tab and extensions receives
        // mini_time_history_consume_tab; an id missing from the layout leaves its field null.
        return new PagerBinding((ConstraintLayout) root,
                root.findViewById(com.netease.android.zennorio.mini.R.id.mini_time_history_indicator),
                (TextView) root.findViewById(com.netease.android.zennorio.mini.R.id.mini_time_history_obtain_tab),
                (TextView) root.findViewById(com.netease.android.zennorio.mini.R.id.mini_time_history_consume_tab),
                (ViewPager) root.findViewById(com.netease.android.zennorio.mini.R.id.mini_time_history_pager));
    }

}
