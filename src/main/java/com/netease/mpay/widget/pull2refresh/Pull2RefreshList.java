/*
 * A ListView placed under PullRefreshBase's header that supplies the two checks the base class
 * needs: whether the list is scrolled to its first row, and how far a pull must go. A scroll
 * listener calls loadMore whenever the last row comes into view, and the base class's loading flag
 * stops repeated calls until completeLoad.
 */
package com.netease.mpay.widget.pull2refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that refreshes when pulled down from its first row and loads more when its last row
 * shows (PullRefreshBase).
 */
public class Pull2RefreshList extends PullRefreshBase {

    /** Where the header's hint text starts: a pull shorter than that refreshes nothing. */
    public interface OffsetProvider {
        int getRefreshTextTop(View refreshView);
    }

    public final ListView listView;
    public OffsetProvider offsetProvider;

    public Pull2RefreshList(Context context, View refreshView) {
        super(context, refreshView);
        listView = new ListView(context);
        // A height of 0 with weight 1 lets the list take all the space left below the header,
        // whether the header is shown or gone.
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
                // This fires on every scroll callback while the end is visible, including a list
                // short enough to fit on screen; loadMore's guards keep it to one load at a time.
                if (totalCount > 0 && firstVisible + visibleCount >= totalCount) {
                    loadMore();
                }
            }
        });
    }

    public ListView getListView() {
        return listView;
    }

    public void setOffsetProvider(OffsetProvider provider) {
        offsetProvider = provider;
    }

    @Override
    public boolean isAtTop() {
        // An empty list counts as at top, so it can still be pulled to refresh; otherwise the
        // first row must be visible and not partly scrolled above the list's edge.
        return listView.getCount() == 0
                || listView.getFirstVisiblePosition() == 0 && listView.getChildCount() > 0 && listView.getChildAt(0).getTop() >= 0;
    }

    /** Past the hint text's top by the header's own height; the header's height alone without one. */
    @Override
    public int getRefreshDistance() {
        // The header is GONE until pulled, so its height can be 0; the minimum of 1 keeps a pull
        // of zero from refreshing. For example, a header of 120 with the text at 40 needs 160,
        // which is 320 pixels of finger travel because pulls are halved.
        int height = Math.max(refreshView.getHeight(), 1);
        return offsetProvider == null ? height : offsetProvider.getRefreshTextTop(refreshView) + height;
    }
}
