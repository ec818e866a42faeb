/*
 * Lays out a login page's other-channels area with up to four channel buttons taken from the
 * model's channel groups. render runs the base page render and shows the channel area. It then
 * picks a layout stub by the number of visible entrances in the first section. Each slot is wired
 * by bindChannel, which lets the listener fill the label, sends taps back as the entrance type and
 * tags the label for analytics. The nested model and listener types are also used by
 * OtherChannelsBindPresenter.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.data.account.AccountInfo;
import com.netease.mpay.server.response.EntranceButton;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.WidgetUtils;

import java.util.ArrayList;

public class OtherChannelsPresenter extends LoginPage<OtherChannelsPresenter.OtherChannelsModel,
        OtherChannelsPresenter.OtherChannelsListener> {

    /**
     * The account list goes to the ItemList base, and channelInfo carries the channel groups; when
     * channelInfo is null, render draws no channel buttons.
     */
    public static class OtherChannelsModel extends ItemList<OtherChannelsModel> {
        public EntranceButton.EntranceGroups channelInfo;

        public OtherChannelsModel(ArrayList<AccountInfo> accs, EntranceButton.EntranceGroups channelInfo) {
            super(accs);
            this.channelInfo = channelInfo;
        }

    }

    /**
     * Listener for both this page and the quick-login page: onItemClick receives an entrance type,
     * and onItemBind fills a channel label.
     */
    public interface OtherChannelsListener extends QuickLoginPage.QuickLoginListener, LoginPage.LoginPageListener {
        void onItemClick(int entranceType);
        void onItemBind(View itemView, TextView channelNameTextView, final EntranceButton entranceButton);
    }

    public OtherChannelsPresenter(Activity activity,
                                  OtherChannelsModel data,
                                  OtherChannelsListener listener) {
        super(activity, data, listener);
    }

    @Override
    public void render() {
        // The base page render runs before any stub is inflated into the root view.
        super.render();
        setChannelVisible(true);

        final EntranceButton.EntranceGroups channelInfo = data.channelInfo;
        // Missing groups or an empty section list stop here, after the channel area has already
        // been made visible.
        if (channelInfo == null || channelInfo.sections == null || channelInfo.sections.size() <= 0) {
            return;
        }

        EntranceButton.EntranceSection entranceSection = channelInfo.sections.get(0);
        if (entranceSection == null) {
            return;
        }
        // Only the first section is shown; any further sections are ignored.
        final ArrayList<EntranceButton> entrances = entranceSection.getVisibleEntrances();
        int entrancesSize = entrances.size();
        // Layouts exist only for one to four entrances; any other count leaves the channel area
        // empty.
        switch (entrancesSize) {
            case 1: {
                // A single entrance uses the three-slot stub with its outer slots hidden, so the
                // button sits in the middle slot.
                View channelsView = WidgetUtils.inflateStub(activity, rootView.findViewById(R.id.netease_mpay__login_other_channels_three));
                channelsView.findViewById(R.id.netease_mpay__login_other_channel_first).setVisibility(View.GONE);
                channelsView.findViewById(R.id.netease_mpay__login_other_channel_third).setVisibility(View.GONE);

                // Hiding both spacers keeps the lone button from being pushed aside by empty gaps.
                rootView.findViewById(R.id.netease_mpay__login_entrance_item_space_01).setVisibility(View.GONE);
                rootView.findViewById(R.id.netease_mpay__login_entrance_item_space_02).setVisibility(View.GONE);

                bindChannel(channelsView.findViewById(R.id.netease_mpay__login_other_channel_second), entrances.get(0));
                break;
            }
            case 2: {
                // Two entrances get a dedicated two-slot stub, with no spacer changes.
                View channelsView = WidgetUtils.inflateStub(activity, rootView.findViewById(R.id.netease_mpay__login_other_channel_two));
                bindChannel(channelsView.findViewById(R.id.netease_mpay__login_other_channel_first), entrances.get(0));
                bindChannel(channelsView.findViewById(R.id.netease_mpay__login_other_channel_second), entrances.get(1));
                break;
            }
            case 3: {
                // Three entrances fill every slot of the three-slot stub and show both spacers
                // between them.
                View channelsView = WidgetUtils.inflateStub(activity, rootView.findViewById(R.id.netease_mpay__login_other_channels_three));
                bindChannel(channelsView.findViewById(R.id.netease_mpay__login_other_channel_first), entrances.get(0));
                bindChannel(channelsView.findViewById(R.id.netease_mpay__login_other_channel_second), entrances.get(1));
                bindChannel(channelsView.findViewById(R.id.netease_mpay__login_other_channel_third), entrances.get(2));

                rootView.findViewById(R.id.netease_mpay__login_entrance_item_space_01).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.netease_mpay__login_entrance_item_space_02).setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                // Four entrances use the three-and-more stub: three regular slots plus an
                // image-only fourth slot.
                View channelsView = WidgetUtils.inflateStub(activity, rootView.findViewById(R.id.netease_mpay__login_other_channels_three_and_more));
                bindChannel(channelsView.findViewById(R.id.netease_mpay__login_other_channel_first), entrances.get(0));
                bindChannel(channelsView.findViewById(R.id.netease_mpay__login_other_channel_second), entrances.get(1));
                bindChannel(channelsView.findViewById(R.id.netease_mpay__login_other_channel_third), entrances.get(2));

                final View moreChannelView = channelsView.findViewById(R.id.netease_mpay__login_other_channel_fourth_more);
                final EntranceButton entranceButton = entrances.get(3);
                // The fourth slot holds an ImageView rather than a text label, so it skips
                // bindChannel and onItemBind, and gets its own click handler, highlight and
                // analytics tag.
                if (moreChannelView != null && entranceButton != null) {
                    ImageView channelNameTextView = moreChannelView.findViewById(R.id.netease_mpay__login_type_name);
                    SafeClickListener safeClickListener = new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            listener.onItemClick(entranceButton.entranceType);
                        }
                    };
                    channelNameTextView.setOnClickListener(safeClickListener.toListener());
                    WidgetUtils.addPressHighlight(channelNameTextView);
                    moreChannelView.setVisibility(View.VISIBLE);

                    StatTracker statTracker = StatTracker.getInstance();
                    String keyString = StatTracker.keyOf(entranceButton.entranceType);
                    statTracker.tagView(channelNameTextView, keyString);
                }

                // A third spacer is turned on only in this four-slot case.
                rootView.findViewById(R.id.netease_mpay__login_entrance_item_space_01).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.netease_mpay__login_entrance_item_space_02).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.netease_mpay__login_entrance_item_space_03).setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    public final void bindChannel(View channelView, final EntranceButton entranceButton) {
        // A null slot or entrance is skipped, so that slot stays hidden or visible as the layout
        // left it.
        if (channelView == null || entranceButton == null) {
            return;
        }
        TextView channelNameTextView = channelView.findViewById(R.id.netease_mpay__login_type_name);
        // The same label view is given to the listener as both the item view and the text view.
        listener.onItemBind(channelNameTextView, channelNameTextView, entranceButton);

        SafeClickListener safeClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The click reports the entrance type rather than the slot position.
                listener.onItemClick(entranceButton.entranceType);
            }
        };
        channelNameTextView.setOnClickListener(safeClickListener.toListener());
        channelView.setVisibility(View.VISIBLE);

        StatTracker statTracker = StatTracker.getInstance();
        // Tags the label with a key derived from the entrance type, so analytics follow the
        // channel, not the slot.
        String keyString = StatTracker.keyOf(entranceButton.entranceType);
        statTracker.tagView(channelNameTextView, keyString);
    }
}
