/*
 * Tracks a vertical drag that starts while the content is at its top and takes the gesture away
 * from the child on the first downward move. The drag, halved, decides whether the header shows
 * and whether releasing refreshes. refresh and loadMore each set a busy flag that only the owner
 * clears, through completeRefresh or completeLoad; subclasses supply isAtTop and
 * getRefreshDistance.
 */
package com.netease.mpay.widget.pull2refresh;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A view that refreshes its content when it is pulled down from the top and asks for more when its
 * end is reached: a refresh header above the content, shown while pulled or refreshing. The
 * owner's listeners set the header's hint and do the refresh or the load; completeRefresh and
 * completeLoad end them.
 */
public abstract class PullRefreshBase extends LinearLayout {

    /** The content is pulled down far enough to refresh. */
    public interface OnRefreshListener {
        void onRefresh(View refreshView);
    }

    /** The content's end is reached: the next page is wanted. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** The header is pulled but not yet refreshing. */
    public interface IdleListener {
        void showPullToRefreshHint(View refreshView);
    }

    /** The header stays shown while the refresh runs. */
    public interface RefreshingListener {
        void showRefreshingHint(View refreshView);
    }

    public final View refreshView;
    public OnRefreshListener refreshListener;
    public OnLoadMoreListener loadMoreListener;
    public IdleListener idleListener;
    public RefreshingListener refreshingListener;
    public boolean refreshing;
    public boolean loading;
    /** Whether reaching the end asks for more; off once a load brought nothing. */
    public boolean loadMoreEnabled = true;
    /**
     * -1 means no pull is being tracked; any value of 0 or more is the y of the ACTION_DOWN that
     * began a possible pull.
     */
    public float downY = -1;

    public PullRefreshBase(Context context, View refreshView) {
        super(context);
        setOrientation(VERTICAL);
        this.refreshView = refreshView;
        addView(refreshView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header stays hidden until a pull or a refresh shows it.
        refreshView.setVisibility(GONE);
    }

    /** Whether the content shows its first row at the top, so that a pull down refreshes. */
    public abstract boolean isAtTop();

    /** How far (pixels) the header must be pulled for a refresh. */
    public abstract int getRefreshDistance();

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setIdleListener(IdleListener listener) {
        idleListener = listener;
    }

    public void setRefreshingListener(RefreshingListener listener) {
        refreshingListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Starts a refresh as a pull does: the header shows the refreshing hint. */
    public void refresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        refreshView.setVisibility(VISIBLE);
        // Padding is reset to 0 so the refreshing header shows at its natural size.
        refreshView.setPadding(0, 0, 0, 0);
        if (refreshingListener != null) {
            refreshingListener.showRefreshingHint(refreshView);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(refreshView);
        }
    }

    public void completeRefresh() {
        refreshing = false;
        // This leaves loading as it is; a load in progress continues independently.
        refreshView.setVisibility(GONE);
    }

    /** Asks for more once the end is reached, unless a refresh or another load runs. */
    public void loadMore() {
        // Refresh and load never run together from here, and loading stays true until
        // completeLoad, so a missed completeLoad stops every later load.
        if (loading || refreshing || !loadMoreEnabled || loadMoreListener == null) {
            return;
        }
        loading = true;
        loadMoreListener.onLoadMore();
    }

    public void completeLoad() {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A gesture that starts while the content is scrolled or a refresh runs is never
            // tracked, so later moves go to the child as usual.
            downY = isAtTop() && !refreshing ? event.getY() : -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && downY >= 0 && event.getY() > downY) {
            // Only a downward move is intercepted; upward moves stay with the child, so the list
            // still scrolls up normally.
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An untracked gesture is left to the default handling and is not consumed.
        if (downY < 0) {
            return false;
        }
        // The finger's travel is halved, so moving 300 pixels down counts as a 150-pixel pull;
        // moving up gives a negative value.
        int pulled = (int) ((event.getY() - downY) / 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The hint listener runs on every move, even when the header has just been hidden
                // by moving back up.
                refreshView.setVisibility(pulled > 0 ? VISIBLE : GONE);
                if (idleListener != null) {
                    idleListener.showPullToRefreshHint(refreshView);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                // Only a release refreshes; a cancel always hides the header, however far it was
                // pulled.
                if (event.getAction() == MotionEvent.ACTION_UP && pulled >= getRefreshDistance()) {
                    refresh();
                } else {
                    refreshView.setVisibility(GONE);
                }
                return true;
            default:
                return true;
        }
    }
}
