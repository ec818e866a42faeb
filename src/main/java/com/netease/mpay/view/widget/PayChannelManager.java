/*
 * Sets up and fills a RecyclerView of payment channels. bind configures the list once per
 * ChannelScope (grid layout, spacing decoration, optional scroll listener), stores the scope and
 * the visible-channel cap, trims the channels through ChannelList and installs a new
 * PayChannelAdapter. getSelectedChannel and updateChannels then work through that adapter.
 * ChannelList is an inner class that calls countVisibleChannels, so it depends on the manager's
 * current maxVisibleChannels. scrollToPosition and the scroll listener share a pending scroll
 * target kept as a view tag under key -61526.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.mpay.ActivityUtil;
import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.widget.DeviceInfo;
import com.netease.mpay.widget.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

public class PayChannelManager {

    public interface OnScrollStateListener {
        void onScrolledToBottom(boolean isInBottom);
    }

    public interface OnChannelActionListener {
        void onFlingPastThreshold();
    }

    public enum ChannelScope {
        MAIN_PAY_CHANNEL,
        ALL_PAY_CHANNEL
    }

    /**
     * Replaced by each bind; while it is null, getSelectedChannel returns null and updateChannels
     * returns early.
     */
    public PayChannelAdapter adapter = null;
    public ChannelScope scope = ChannelScope.MAIN_PAY_CHANNEL;
    public int maxVisibleChannels;
    /**
     * Scopes whose RecyclerView setup is already done; bind skips the layout manager, decoration
     * and scroll listener for any scope listed here, even when a different RecyclerView is passed.
     */
    public ArrayList<ChannelScope> channelList = new ArrayList<>();
    public boolean isTablet;

    public PayChannelManager(Context context) {
        isTablet = DeviceInfo.isTablet();
    }

    public static void scrollToLastPosition(final RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int position = gridLayoutManager.findLastCompletelyVisibleItemPosition();
            // Aims one past the last fully visible item; if no item is fully visible,
            // GridLayoutManager reports RecyclerView.NO_POSITION (-1), so the target becomes 0.
            scrollToPosition(recyclerView, position + 1);
        }
    }

    public static void scrollToPosition(final RecyclerView recyclerView, final int position) {
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int first = gridLayoutManager.findFirstVisibleItemPosition();
            int last = gridLayoutManager.findLastVisibleItemPosition();
            // Targets at or above the first visible item are jumped to directly. Visible targets
            // are smooth-scrolled by their child's top so they land at the top edge; for example,
            // first=2 and position=4 uses child index 2. Targets below the visible range are
            // jumped to, and their position is stored for the scroll listener to finish aligning.
            if (position <= first)
                recyclerView.scrollToPosition(position);
            else if (position <= last) {
                int top = recyclerView.getChildAt(position - first).getTop();
                recyclerView.smoothScrollBy(0, top);
            } else {
                recyclerView.scrollToPosition(position);
                // remembered so the scroll listener can align the target once it is laid out
                recyclerView.setTag(-61526, position);
            }
        }
    }

    public final int countVisibleChannels(List<OrderInit.PayChannel> channels, ChannelScope scope) {
        switch (scope) {
            case MAIN_PAY_CHANNEL:
                // The main scope shows 4 channels on tablets and 3 otherwise, capped first by the
                // list size and then by a positive maxVisibleChannels. For example, a phone with 5
                // channels and a cap of 2 shows 2, and with a cap of 0 shows 3. The other scope
                // shows every channel.
                int mainCt = isTablet ? 4 : 3;
                if (mainCt > channels.size()) {
                    mainCt = channels.size();
                }

                return maxVisibleChannels > 0
                        ? Math.min(mainCt, maxVisibleChannels)
                        : mainCt;
            default:
                return channels.size();
        }
    }

    public OrderInit.PayChannel getSelectedChannel() {
        return adapter != null ? adapter.getSelectedChannel() : null;
    }

    public PayChannelAdapter bind(Context context, String scene, ChannelScope channelScope, RecyclerView recyclerView,
                                  List<OrderInit.PayChannel> channels, String channelSelection, String defaultSelection,
                                  int maxVisibleChannels,
                                  PayChannelAdapter.OnChannelSelectedListener channelSelectedListener,
                                  final OnChannelActionListener actionListener,
                                  final OnScrollStateListener scrollStateListener) {
        final Resources res = context.getResources();
        boolean exists = false;
        for (ChannelScope s : channelList) {
            if (s == channelScope) {
                exists = true;
                break;
            }
        }
        // Tablets get a two-column grid with GridSpacingDecoration and phones a single column with
        // SpacingDecoration. Running this block only for new scopes keeps repeated binds from
        // adding another decoration and another scroll listener to the view.
        if (!exists) {
            final GridLayoutManager layoutManager = new GridLayoutManager(context, isTablet ? 2 : 1);
            recyclerView.setLayoutManager(layoutManager);

            int bigSpan = res.getDimensionPixelSize(R.dimen.netease_mpay__space_10);
            int width = res.getDimensionPixelSize(R.dimen.netease_mpay__space_5);
            recyclerView.addItemDecoration(isTablet
                    ? new GridSpacingDecoration(bigSpan, bigSpan, 2)
                    : new SpacingDecoration(width));

            if (scrollStateListener != null) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        Logger.log("dx = " + dx + ", dy = " + dy);
                        boolean isInBottom = WidgetUtils.isAtBottom(recyclerView);
                        View firstVisibleChild = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition());
                        Logger.log("isInBottom = " + isInBottom + "\n"
                                + (firstVisibleChild == null ? -1 : layoutManager.getPosition(firstVisibleChild)) + " "
                                + layoutManager.findFirstVisibleItemPosition() + "\n"
                                + layoutManager.findLastCompletelyVisibleItemPosition()
                                + " "
                                + layoutManager.findLastVisibleItemPosition()
                        );
                        scrollStateListener.onScrolledToBottom(WidgetUtils.isAtBottom(recyclerView));

                        // Consumes a pending target left by scrollToPosition. The tag is reset to
                        // -1, which still passes the Integer check on later callbacks but yields a
                        // negative child index and is ignored. The target's child is
                        // smooth-scrolled to the top if it is among the attached children.
                        if (recyclerView.getTag(-61526) instanceof Integer) {
                            int pos = (Integer) recyclerView.getTag(-61526);
                            recyclerView.setTag(-61526, -1);
                            pos -= layoutManager.findFirstVisibleItemPosition();
                            if (pos >= 0 && pos < recyclerView.getChildCount()) {
                                int top = recyclerView.getChildAt(pos).getTop();
                                recyclerView.smoothScrollBy(0, top);
                            }
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        Logger.log("newState = " + newState);
                    }
                });
            }
            channelList.add(channelScope);
        }
        // Stored before ChannelList is built, because its constructor calls countVisibleChannels,
        // which reads maxVisibleChannels from this manager.
        this.scope = channelScope;
        this.maxVisibleChannels = maxVisibleChannels;

        ChannelList cl = new ChannelList(channels, channelScope, channelSelection, defaultSelection);

        if (actionListener != null) {
            int visibleChannels = countVisibleChannels(channels, ChannelScope.MAIN_PAY_CHANNEL);
            int electableChannels = countVisibleChannels(channels, ChannelScope.ALL_PAY_CHANNEL);
            // The fling listener is only installed when the main scope shows fewer channels than
            // exist. A fling whose vertical velocity exceeds the space_30 dimension in pixels
            // triggers onFlingPastThreshold, and returning false leaves the normal fling handling
            // in place.
            if (visibleChannels < electableChannels) {
                final int flingThreshold = context.getResources().getDimensionPixelSize(R.dimen.netease_mpay__space_30);
                recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
                    @Override
                    public boolean onFling(int velocityX, int velocityY) {
                        if (velocityY > flingThreshold) {
                            actionListener.onFlingPastThreshold();
                        }
                        return false;
                    }
                });
            }
        }

        this.adapter = new PayChannelAdapter(context, scene, recyclerView, cl.channels, cl.selectedId, isTablet, channelSelectedListener);
        recyclerView.setAdapter(this.adapter);
        return this.adapter;
    }

    public void updateChannels(List<OrderInit.PayChannel> channels) {
        if (adapter == null || scope == null || channels == null) {
            return;
        }

        // Uses the scope and cap stored by the last bind, with no selections, so only the trimmed
        // channel list is passed on; selectedId is not used here.
        ChannelList cl = new ChannelList(channels, scope, null, null);
        adapter.setChannels(cl.channels);
    }

    /**
     * Keeps the first countVisibleChannels entries of the list. selectedId becomes
     * channelSelection only if one of the kept channels has that id; otherwise it becomes
     * defaultSelection, which is not checked against the list. For example, with 3 shown and
     * channelSelection naming the 5th channel, defaultSelection is used.
     */
    public class ChannelList {
        public List<OrderInit.PayChannel> channels = new ArrayList<>();
        public String selectedId = null;

        public ChannelList(List<OrderInit.PayChannel> channels, ChannelScope scope,
                           String channelSelection, String defaultSelection) {
            int visibleChannels = countVisibleChannels(channels, scope);

            for (int i = 0; i < visibleChannels; ++i) {
                OrderInit.PayChannel channel = channels.get(i);
                this.channels.add(channel);
                if (channelSelection != null && channelSelection.equals(channel.channelId)) {
                    selectedId = channelSelection;
                }
            }

            if (TextUtils.isEmpty(selectedId)) {
                selectedId = defaultSelection;
            }
        }
    }
}
