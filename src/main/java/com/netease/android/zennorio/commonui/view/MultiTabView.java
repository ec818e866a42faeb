/*
 * Pairs a TabLayout header with a CustomViewPager, both inflated from multi_tab_view, and keeps
 * their selections in step. addTab appends a page view to contentViews, which ContentPagerAdapter
 * serves, and adds a matching tab to the header. Selecting a tab moves the pager and notifies
 * onTabChangeListener, telling it whether this is the tab's first selection. Swiping the pager
 * selects the matching tab, which then runs the same path. When inBottomSheetBehavior is set, each
 * selection also reassigns nested scrolling so that the selected page has it.
 */
package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.android.zennorio.commonui.R;

import app.xlog.XLogFileUtil;
import app.webrtc.camera.ViewUtils;

import java.util.ArrayList;

public final class MultiTabView extends FrameLayout
        implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    public final String logTag = "MultiTabView";

    public final TabLayout tabHeader;
    public final CustomViewPager viewPager;
    /**
     * Page views in tab order; index i here matches tab i in the header, since addTab appends to
     * both at the same position.
     */
    public final ArrayList<View> contentViews = new ArrayList<>();
    /**
     * Stored as each tab's tag to remember whether it has been selected before; a tab with no such
     * tag counts as never selected.
     */
    public final class TabState {
        public boolean firstSelect = true;
    }
    /**
     * Passed to setCurrentItem when a tab selection moves the pager; false jumps without
     * animation.
     */
    public boolean smoothScroll = true;
    /**
     * When true, onTabSelected reassigns nested scrolling among pages; it must be set before the
     * selections that should do this.
     */
    public boolean inBottomSheetBehavior = false;

    public final class ContentPagerAdapter extends PagerAdapter {
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * A View can have only one parent, so the page is detached from any previous container
         * before being added. The view itself is returned as the page key, which isViewFromObject
         * matches by identity.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            View view = contentViews.get(position);
            ViewParent par = view != null ? view.getParent() : null;
            if (par instanceof ViewGroup) {
                ((ViewGroup)par).removeView(view);
            }
            container.addView(contentViews.get(position));
            return contentViews.get(position);
        }

        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView((View)obj);
        }

        public int getCount() {
            return contentViews.size();
        }

        /**
         * Reports each page's current list index so the pager can place existing pages after
         * notifyDataSetChanged.
         */
        public int getItemPosition(Object obj) {
            return contentViews.indexOf(obj);
        }
    }

    /**
     * Walks the view tree depth first. Disabling marks each view that had nested scrolling enabled
     * with the nested_enable tag. Enabling turns it back on only for views carrying that tag, so
     * views that never had it stay off. The tag is left in place after re-enabling.
     */
    public final void setNestedScrollingRecursive(boolean enable, View view) {
        boolean isNestedScrollView = ViewCompat.isNestedScrollingEnabled(view);
        if (enable) {
            if (!isNestedScrollView && Boolean.TRUE.equals(view.getTag(R.id.nested_enable))) {
                view.setNestedScrollingEnabled(true);
            }
        } else if (isNestedScrollView) {
            view.setNestedScrollingEnabled(false);
            view.setTag(R.id.nested_enable, Boolean.TRUE);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int i = 0;

            for (int childCount = viewGroup.getChildCount(); i < childCount; ++i) {
                View it = viewGroup.getChildAt(i);
                this.setNestedScrollingRecursive(enable, it);
            }
        }
    }

    public final void setInBottomSheetBehavior(boolean inBottomSheetBehavior) {
        this.inBottomSheetBehavior = inBottomSheetBehavior;
    }

    public final OnTabChangeListener getOnTabChangeListener() {
        return this.onTabChangeListener;
    }

    public final void setOnTabChangeListener(OnTabChangeListener
                                                     value) {
        this.onTabChangeListener = value;
    }

    /**
     * TabLayout reports -1 while no tab is selected.
     */
    public final int getSelectedIndex() {
        return this.tabHeader.getSelectedTabPosition();
    }

    public final int getTabCount() {
        return this.tabHeader.getTabCount();
    }

    public final TabLayout getTabHeader() {
        return this.tabHeader;
    }

    public final ViewPager getViewPager() {
        return this.viewPager;
    }

    public final void addTab(String title, View view) {
        // The tab is added with setSelected false, so no selection callback fires from here.
        int pos = this.contentViews.size();
        this.contentViews.add(pos, view);
        TabLayout header = this.tabHeader;
        TabLayout.Tab newTab = header.newTab();
        newTab.setText(title);
        header.addTab(newTab, pos, false);
        PagerAdapter adapter = this.viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // A limit equal to the page count keeps every page attached; for example, with 3 pages all
        // stay alive on either side of the current one.
        this.viewPager.setOffscreenPageLimit(this.contentViews.size());
    }

    public void onPageSelected(int position) {
        XLogFileUtil.logInfo(this.logTag, "onPageSelected " + position);
        // Both directions check before acting, so a tab selection that moves the pager does not
        // loop back into another tab selection.
        if (this.tabHeader.getSelectedTabPosition() != position) {
            TabLayout.Tab tab = this.tabHeader.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        }

    }

    public void onTabReselected(TabLayout.Tab tab) {
        XLogFileUtil.logInfo(this.logTag, "reselect tab " + (tab != null ? Integer.valueOf(tab.getPosition()) : null));
        if (tab != null) {
            int position = tab.getPosition();
            OnTabChangeListener listener = this.onTabChangeListener;
            if (listener != null) {
                listener.onItemReselected(position);
            }
        }

    }

    public void onTabUnselected(TabLayout.Tab tab) {
        XLogFileUtil.logInfo(this.logTag, "unselect tab " + (tab != null ? Integer.valueOf(tab.getPosition()) : null));
        if (tab != null) {
            int position = tab.getPosition();
            OnTabChangeListener listener = this.onTabChangeListener;
            if (listener != null) {
                listener.onItemUnselected(position);
            }
        }

    }

    public void onTabSelected(TabLayout.Tab tab) {
        XLogFileUtil.logInfo(this.logTag, "select tab " + (tab != null ? Integer.valueOf(tab.getPosition()) : null));
        if (tab != null) {
            int position = tab.getPosition();
            if (this.viewPager.getCurrentItem() != position) {
                // Skipped when the pager already shows this page, which is the case when the
                // selection came from a swipe through onPageSelected.
                this.viewPager.setCurrentItem(position, smoothScroll);
            }

            MultiTabView.TabState state = tab.getTag() instanceof MultiTabView.TabState ? (MultiTabView.TabState)tab.getTag() : null;
            OnTabChangeListener listener = this.onTabChangeListener;
            if (listener != null) {
                // Example: the first time tab 2 is selected the listener gets (2, true). The state
                // is then marked, so later selections of tab 2 give (2, false). Reselecting goes
                // to onItemReselected and leaves the flag alone.
                boolean first = true;
                if ( state != null ) {
                    first = state.firstSelect;
                }

                listener.onItemSelected(position, first);
            }

            if (state == null) {
                state = new MultiTabView.TabState();
            }
            state.firstSelect = false;
            tab.setTag(state);
            // Turns nested scrolling off in pages 0 to position - 1 and on in the selected page;
            // pages after the selected one keep whatever state they had.
            if (inBottomSheetBehavior) {
                int i = 0;
                while(i < position) {
                    View contentView = this.contentViews.get(i);
                    this.setNestedScrollingRecursive(false, contentView);
                    i += 1;
                }

                View selectedView = this.contentViews.get(position);
                this.setNestedScrollingRecursive(true, selectedView);
            }
        }

    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The adapter and both listeners are set up before attributes are read; pages arrive later
     * through addTab.
     */
    public MultiTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.multi_tab_view, this, true);
        View found = this.findViewById(R.id.content_view_pager);
        this.viewPager = (CustomViewPager)found;
        this.viewPager.setAdapter(new MultiTabView.ContentPagerAdapter());
        found = this.findViewById(R.id.header_container);
        this.tabHeader = (TabLayout)found;
        this.tabHeader.addOnTabSelectedListener(this);

        this.viewPager.addOnPageChangeListener(this);
        // Only tabIndicator and tabUnselectedColor are read. The array is recycled once, after the
        // loop.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiTabView, 0, 0);
        if (typedArray == null) {
            throw new NullPointerException();
        } else {
            TypedArray a = typedArray;
            int indexCount = a.getIndexCount();

            for(int i = 0; i < indexCount; ++i) {
                int index = a.getIndex(i);
                int color;
                if (index == R.styleable.MultiTabView_tabIndicator) {
                    Drawable it = a.getDrawable(index);
                    if (it != null) {
                        this.tabHeader.setSelectedTabIndicator(it);
                    }
                } else if (index == R.styleable.MultiTabView_tabUnselectedColor) {
                    color = ViewUtils.getColorRes(R.color.cloud_game_text_tip_grey);
                    color = a.getColor(index, color);
                    // Unselected text takes the attribute color, defaulting to the
                    // cloud_game_text_tip_grey resource; the selected color -1 is opaque white as
                    // an ARGB int.
                    this.tabHeader.setTabTextColors(color, -1);
                }
            }

            a.recycle();
        }
    }

    /**
     * Optional; each callback reads it at event time and checks it for null.
     */
    public OnTabChangeListener onTabChangeListener;

    public interface OnTabChangeListener {
        void onItemSelected(int position, boolean firstSelect);

        void onItemReselected(int position);

        void onItemUnselected(int position);
    }
}
