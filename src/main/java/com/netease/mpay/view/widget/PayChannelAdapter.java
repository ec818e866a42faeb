/*
 * Drives a pay-channel grid whose item list mixes channel cells, at most one description row for
 * the selected channel, and an optional empty filler cell. applySelection rebuilds the description
 * and filler from scratch each time the selection changes. The click handler updates selection,
 * scrolls so the description stays visible, then notifies the listener. onAttachedToRecyclerView
 * requires a GridLayoutManager, whose span lookup widens the description to 2 spans in wide mode.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.mpay.R;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.image.ImageRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static interface OnChannelSelectedListener {
        void onChannelSelected(OrderInit.PayChannel channel);
    }

    /**
     * Shows the description in either the left- or right-aligned text view and hides the other;
     * applySelection decides the alignment.
     */
    public static class DescriptionViewHolder extends RecyclerView.ViewHolder {

        public DescriptionViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(PayChannelItem item) {
            if (item == null || item.data == null || !(item.data instanceof DescriptionData)) {
                return;
            }
            DescriptionData data = (DescriptionData) item.data;
            TextView descriptionViewToLeft = (TextView) itemView.findViewById(R.id.netease_mpay__description_to_left);
            TextView descriptionViewToRight = (TextView) itemView.findViewById(R.id.netease_mpay__description_to_right);
            boolean alignLeft = data.alignLeft;
            String descriptionText = data.text;
            if (alignLeft) {
                descriptionViewToLeft.setText(descriptionText);
                descriptionViewToLeft.setVisibility(View.VISIBLE);
                descriptionViewToRight.setVisibility(View.GONE);
            } else {
                descriptionViewToRight.setText(descriptionText);
                descriptionViewToRight.setVisibility(View.VISIBLE);
                descriptionViewToLeft.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the normal channel layout but hides its content, so the cell occupies a grid slot
     * while appearing empty.
     */
    public static class HiddenViewHolder extends RecyclerView.ViewHolder {

        public HiddenViewHolder(View itemView) {
            super(itemView);
        }

        public void hideContent() {
            itemView.findViewById(R.id.netease_mpay__channel_content).setVisibility(View.GONE);
        }

    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {

        public ChannelViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(Context context, String sceneName, PayChannelItem item, final View.OnClickListener listener) {
            if (item == null || item.data == null || !(item.data instanceof OrderInit.PayChannel)) {
                return;
            }
            OrderInit.PayChannel payChannel = (OrderInit.PayChannel) item.data;
            ImageView icon = (ImageView) itemView.findViewById(R.id.netease_mpay__channel_icon);
            TextView name = (TextView) itemView.findViewById(R.id.netease_mpay__channel_name);
            ImageView labelView = (ImageView) itemView.findViewById(R.id.netease_mpay__channel_hot);
            ImageView associateLogo = (ImageView) itemView.findViewById(R.id.netease_mpay__channel_option_associate_logo);

            // The icon is requested at twice the dimension's pixel size; on load failure the
            // channel's own pay-method icon is shown.
            int iconSize = 2 * context.getResources().getDimensionPixelSize(
                    R.dimen.netease_mpay__ic_22
            );
            new ImageRequest(payChannel.iconUrl, iconSize, iconSize)
                    .setErrorResId(payChannel.getPayMethodIcon(false))
                    .load(context, sceneName, icon);

            name.setText(payChannel.name);
            // Recommended channels get a label image from payChannel.icon, falling back to a
            // built-in recommend drawable; the view is explicitly hidden otherwise because holders
            // are recycled.
            if (payChannel.recommended) {
                Resources res = context.getResources();
                new ImageRequest(payChannel.icon,
                        2 * res.getDimensionPixelSize(R.dimen.netease_mpay__ic_37),
                        2 * res.getDimensionPixelSize(R.dimen.netease_mpay__ic_15))
                        .setErrorResId(R.drawable.netease_mpay__img_pay_label_recommend)
                        .load(context, sceneName, labelView);
                labelView.setVisibility(View.VISIBLE);
            } else {
                labelView.setVisibility(View.GONE);
            }
            associateLogo.setVisibility("yunshanfu".equals(payChannel.channelId) ?
                    View.VISIBLE : View.GONE);

            // Both selected and unselected indicators are always set explicitly so a recycled
            // holder never keeps stale state.
            boolean select = item.selected;
            View selectView = itemView.findViewById(R.id.netease_mpay__channel_selected);
            View unselectView = itemView.findViewById(R.id.netease_mpay__channel_no_selected);
            if (select) {
                selectView.setVisibility(View.VISIBLE);
                unselectView.setVisibility(View.GONE);
            } else {
                selectView.setVisibility(View.GONE);
                unselectView.setVisibility(View.VISIBLE);
            }
            // The listener is reattached on every bind, since the holder may previously have shown
            // a different channel.
            itemView.setOnClickListener(listener);
            StatTracker.getInstance().tagView(itemView, payChannel.channelId);
        }
    }

    public static class DescriptionData {
        public String key;
        public String text;
        public boolean alignLeft;

        public DescriptionData(String key, String text, boolean alignLeft) {
            this.key = key;
            this.text = text;
            this.alignLeft = alignLeft;
        }
    }

    /**
     * type is fixed by the constructor used; data is a PayChannel, a DescriptionData or null
     * (filler).
     */
    public static class PayChannelItem {
        public int type;
        public Object data;
        public boolean selected;

        public PayChannelItem(OrderInit.PayChannel item) {
            type = TYPE_CHANNEL;
            data = item;
            selected = false;
        }

        public PayChannelItem(String key, String description, boolean alignLeft) {
            type = TYPE_DESCRIPTION;
            data = new DescriptionData(key, description, alignLeft);
            selected = false;
        }

        public PayChannelItem() {
            type = TYPE_HIDDEN;
            data = null;
            selected = false;
        }

        /**
         * Removes every description and filler item and marks only channels whose id matches
         * selectedId as selected. Because only channels remain, i ends up as the selected
         * channel's index in the cleaned list. Returning early when the match is already selected
         * leaves the list untouched: the existing description and filler always sit after the
         * selected channel, so none have been removed yet.
         */
        public static void applySelection(ArrayList<PayChannelItem> items, String selectedId, boolean wideDescriptionMode) {
            int selectedChannelIndex = -1;
            String selectedLabel = null;
            Iterator<PayChannelItem> iterator = items.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                PayChannelItem item = iterator.next();
                if (TYPE_DESCRIPTION == item.type ||
                        TYPE_HIDDEN == item.type) {
                    iterator.remove();
                } else {
                    OrderInit.PayChannel channel = (OrderInit.PayChannel) item.data;
                    if (TextUtils.equals(channel.channelId, selectedId)) {
                        if (item.selected) {
                            return;
                        }
                        selectedLabel = channel.description;
                        selectedChannelIndex = i;
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }
                    i++;
                }
            }
            // A description row is added only when the selected channel has non-empty description
            // text.
            if (!TextUtils.isEmpty(selectedLabel) && selectedChannelIndex >= 0) {
                if (wideDescriptionMode) {
                    // Wide mode places the description after the selected channel's row. Index 2
                    // (even) gives target 4 with left alignment, and index 3 gives target 4 with
                    // right alignment. With only 3 channels and index 2 selected, target 4 exceeds
                    // size 3, so a filler goes in at 3 first and the description lands at 4.
                    boolean even = (0 == selectedChannelIndex % 2);
                    int targetIndex = even ? selectedChannelIndex + 2 : selectedChannelIndex + 1;
                    if (targetIndex > items.size()) {
                        items.add(targetIndex - 1, new PayChannelItem());
                    }
                    items.add(targetIndex, new PayChannelItem(selectedId, selectedLabel, even));
                } else {
                    // Narrow mode puts the description directly after the selected channel, always
                    // left-aligned.
                    items.add(selectedChannelIndex + 1, new PayChannelItem(selectedId, selectedLabel, true));
                }
            }
        }
    }

    /**
     * Package-visible so SpanItemDecoration can recognise description items.
     */
    static final int TYPE_CHANNEL = 1;
    static final int TYPE_DESCRIPTION = 2;
    static final int TYPE_HIDDEN = 3;

    public Context context;
    public String sceneName;
    public RecyclerView recyclerView;
    public boolean wideDescription;
    public ArrayList<PayChannelItem> items;
    public OnChannelSelectedListener listener;

    public PayChannelAdapter(Context context, String sceneName, RecyclerView recyclerView,
                             List<OrderInit.PayChannel> payChannels, String selectedId,
                             boolean wideDescription, OnChannelSelectedListener l) {
        this.context = context;
        this.sceneName = sceneName;
        this.recyclerView = recyclerView;
        this.wideDescription = wideDescription;
        items = new ArrayList<>();
        for (int i = 0; i < payChannels.size(); i++) {
            items.add(new PayChannelItem(payChannels.get(i)));
        }
        PayChannelItem.applySelection(items, selectedId, wideDescription);
        listener = l;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                PayChannelItem item = items.get(position);
                if (wideDescription && TYPE_DESCRIPTION == item.type) {
                    return 2;
                }
                return 1;
            }
        });
    }

    /**
     * Returns the first selected channel, or null when nothing is selected.
     */
    public OrderInit.PayChannel getSelectedChannel() {
        if (items != null) {
            for (PayChannelItem item : items) {
                if (item.selected && item.data instanceof OrderInit.PayChannel) {
                    return (OrderInit.PayChannel) item.data;
                }
            }
        }
        return null;
    }

    public void updateSelection(String channelId) {
        PayChannelItem.applySelection(items, channelId, wideDescription);
        notifyDataSetChanged();
    }

    /**
     * Keeps the selection by channel id across the replacement; if that id is absent from the new
     * list, nothing ends up selected. updateSelection also refreshes the view.
     */
    public void setChannels(List<OrderInit.PayChannel> channels) {
        OrderInit.PayChannel selected = getSelectedChannel();
        items = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            items.add(new PayChannelItem(channels.get(i)));
        }
        updateSelection(selected == null ? null : selected.channelId);
    }

    public ArrayList<PayChannelItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions fall back to the default type, which onCreateViewHolder maps to a
        // channel holder.
        if (items != null && position < items.size()) {
            return items.get(position).type;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_DESCRIPTION:
                return new DescriptionViewHolder(inflater.inflate(R.layout.netease_mpay__pay_channel_description, parent, false));
            case TYPE_HIDDEN:
                return new HiddenViewHolder(inflater.inflate(R.layout.netease_mpay__pay_channel, parent, false));
            default:
                return new ChannelViewHolder(inflater.inflate(R.layout.netease_mpay__pay_channel, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PayChannelItem item = items.get(position);
        if (TYPE_CHANNEL == item.type && holder instanceof ChannelViewHolder) {
            ((ChannelViewHolder) holder).bind(context, sceneName, item,
                    new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            OrderInit.PayChannel channel = (OrderInit.PayChannel) item.data;
                            // Tapping the already-selected channel does nothing, and the listener
                            // is not called.
                            if (item.selected) {
                                return;
                            }
                            updateSelection(channel.channelId);
                            // If the description is not laid out yet, smooth-scroll to it. If it
                            // is laid out, sits at the bottom edge and is cut off, scroll down by
                            // a fixed dimension. In wide mode the bottom-edge test also accepts a
                            // filler-free case where the last visible item is the one after the
                            // description.
                            int descIndex = descriptionIndexIfHas();
                            if (descIndex >= 0) {
                                LinearLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                                if (manager.findViewByPosition(descIndex) == null) {
                                    recyclerView.smoothScrollToPosition(descIndex);
                                } else {
                                    int lastVisibleItemPos = manager.findLastVisibleItemPosition();
                                    boolean reachBottom = descIndex == lastVisibleItemPos ||
                                            (wideDescription && lastVisibleItemPos == descIndex + 1);
                                    if (reachBottom && descIndex > manager.findLastCompletelyVisibleItemPosition()) {
                                        recyclerView.scrollBy(0, context.getResources().getDimensionPixelSize(R.dimen.netease_mpay__space_60));
                                    }
                                }
                            }
                            // The listener is called unconditionally, so it must have been
                            // supplied.
                            PayChannelAdapter.this.listener.onChannelSelected(channel);
                        }

                        // Scans all items and returns the last description index, or -1;
                        // applySelection leaves at most one description.
                        private int descriptionIndexIfHas() {
                            int descriptionIndex = -1;
                            for (int i = 0; i < items.size(); i++) {
                                if (TYPE_DESCRIPTION == items.get(i).type) {
                                    descriptionIndex = i;
                                }
                            }
                            return descriptionIndex;
                        }
                    }.toListener());
        } else if (TYPE_DESCRIPTION == item.type && holder instanceof DescriptionViewHolder) {
            ((DescriptionViewHolder) holder).bind(item);
        } else if (TYPE_HIDDEN == item.type && holder instanceof HiddenViewHolder) {
            ((HiddenViewHolder) holder).hideContent();
        }
    }
}
