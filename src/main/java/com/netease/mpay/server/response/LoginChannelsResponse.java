/*
 * Holds a login-channel response: entrance buttons, an ordered list of channel ids, and platform
 * entries keyed by channel id. buildGroups arranges the buttons that pass shouldDisplay into one
 * or two sections. getAvailableChannels follows the channelIds order instead. removeChannels and
 * setAllowedTypes prune the button list in place. copy gives new containers that share the same
 * element objects.
 */
package com.netease.mpay.server.response;

import android.content.Context;

import com.netease.mpay.AccountStateManager;
import com.netease.mpay.data.account.AccountGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LoginChannelsResponse  extends BaseResponse2 {
    /**
     * Stays -1 until something sets it.
     */
    public long timestamp;
    public boolean singleGroup;
    public boolean hasCache;
    /** Whether the game asks the player to choose a platform after a login. */
    public boolean enabled;
    /** Whether this copy keeps only some of the channels (setAllowedTypes). */
    public boolean filtered;

    /**
     * May hold null entries; every method here skips or removes them.
     */
    public final ArrayList<EntranceButton> channels;
    /**
     * Sets the order and membership used by getAvailableChannels; may hold nulls.
     */
    public final ArrayList<Integer> channelIds;
    public final HashMap<Integer, ChannelEntry> platformInfos;

    public LoginChannelsResponse() {
        timestamp = -1;
        singleGroup = false;
        hasCache = false;

        channels = new ArrayList<>();
        channelIds = new ArrayList<>();
        platformInfos = new HashMap<>();
    }

    public static LoginChannelsResponse load(Context context, String channelId) {
        // Comes from AccountStateManager's cache for the given channel id rather than from a new
        // request.
        return AccountStateManager.getInstance(context).getCachedResponse(context, channelId);
    }

    /**
     * Single-group mode makes one section with displayable buttons in list order. Otherwise only
     * the first special-type button is moved to the front, and later ones keep their place.
     * Example: one special button and five others gives six entries. With showSpecialType false
     * the limit is 3, so the first section holds entries 0 to 2 plus a default button and the
     * second holds entries 3 to 5. With true, the split is 4 + default and 2.
     */
    public EntranceButton.EntranceGroups buildGroups(Context context, boolean showSpecialType) {
        EntranceButton.EntranceGroups groups;
        if (singleGroup) {
            groups = new EntranceButton.EntranceGroups(true);
            EntranceButton.EntranceSection section = new EntranceButton.EntranceSection();
            ArrayList<EntranceButton> entrances = new ArrayList<>();
            for (EntranceButton channel : channels) {
                if (null == channel) {
                    continue;
                }
                if (channel.shouldDisplay(context)) {
                    entrances.add(channel);
                }
            }
            section.entrances = entrances;
            groups.sections.add(section);
        } else {
            groups = new EntranceButton.EntranceGroups(false);
            ArrayList<EntranceButton> entrances = new ArrayList<>();
            boolean hasSpecial = false;
            for (EntranceButton channel : channels) {
                if (null == channel) {
                    continue;
                }
                if (channel.shouldDisplay(context)) {
                    if (channel.isSpecialType() && !hasSpecial) {
                        hasSpecial = true;
                        entrances.add(0, channel);
                    } else {
                        entrances.add(channel);
                    }
                }
            }
            // A split happens only when a special button was found and there are at least five
            // entries; otherwise everything goes into one section.
            if (hasSpecial && entrances.size() > 4) {
                EntranceButton.EntranceSection section = new EntranceButton.EntranceSection();
                EntranceButton.EntranceSection section2 = new EntranceButton.EntranceSection();
                int sectionOneLimit = showSpecialType ? 4 : 3;
                for (int i = 0; i < entrances.size(); ++i) {
                    if (i < sectionOneLimit) {
                        section.entrances.add(entrances.get(i));
                    } else {
                        section2.entrances.add(entrances.get(i));
                    }
                }
                // Inserting at the current size appends, so the default button always comes last
                // in the first section.
                section.entrances.add(section.entrances.size(), EntranceButton.createDefault());
                groups.sections.add(section);
                groups.sections.add(section2);
            } else {
                EntranceButton.EntranceSection section = new EntranceButton.EntranceSection();
                section.entrances = entrances;
                groups.sections.add(section);
            }
        }
        return groups;
    }

    /**
     * Null ids are skipped, and a duplicated id yields the button twice. An id with no button gets
     * findChannel's placeholder, which is kept only if its shouldDisplay passes.
     */
    public ArrayList<EntranceButton> getAvailableChannels(Context context){
        ArrayList<EntranceButton> channels = new ArrayList<>();
        for(Integer channelId : channelIds) {
            EntranceButton channel = null != channelId ? findChannel(channelId) : null;
            if (null != channel && channel.shouldDisplay(context)) {
                channels.add(channel);
            }
        }
        return channels;
    }

    public EntranceButton findChannel(int channelId) {
        for (EntranceButton channel : channels) {
            if (null != channel && channel.entranceType == channelId) {
                return channel;
            }
        }
        // Never returns null: a missing id gets a new placeholder with empty text, which is not
        // added to channels.
        return new EntranceButton(channelId, false, "", false, null, null, null) ;
    }

    public void removeChannels(List<Integer> channnels) {
        // A null or empty list leaves the buttons as they are; otherwise null buttons are removed
        // along with the listed types.
        if (null != channnels && !channnels.isEmpty()) {
            Iterator<EntranceButton> ite = this.channels.iterator();
            while (ite.hasNext()) {
                EntranceButton channel = ite.next();
                if (null == channel || channnels.contains(channel.entranceType)) {
                    ite.remove();
                }
            }
        }
    }

    /** Keeps only the channels of these types (null entries go too). */
    public void setAllowedTypes(List<Integer> types) {
        // An empty types list removes every button.
        Iterator<EntranceButton> ite = this.channels.iterator();
        while (ite.hasNext()) {
            EntranceButton channel = ite.next();
            if (null == channel || !types.contains(channel.entranceType)) {
                ite.remove();
            }
        }
    }

    /**
     * Unlike findChannel, this needs a real button that also passes shouldDisplay.
     */
    public boolean hasChannel(Context context, int channelId) {
        for (EntranceButton channel : channels) {
            if (null != channel && channel.entranceType == channelId && channel.shouldDisplay(context)) {
                return true;
            }
        }
        return false;
    }

    public boolean isChannelEnabled(Context activity, int id) {
        // Uses ChannelConfig's shared static cache, not this response's buttons.
        ChannelConfig config = ChannelConfig.getChannel(activity, id);
        return config.enabled;
    }

    public ChannelEntry getPlatformInfo(int channelId) {
        // A missing id gets a new entry that is not stored in the map, so changes to it do not
        // persist.
        ChannelEntry entry = platformInfos.get(channelId);
        if (null == entry) {
            entry = new ChannelEntry(channelId);
        }
        return entry;
    }

    public AccountGroup getLoginInfo(){
        if(null == platformInfos)
            return null;

        // Prefers the id 7 entry and falls back to 14 only when 7 has no entry, so a 7 entry with
        // a null group returns null.
        ChannelEntry entry = platformInfos.get(7);
        if(null == entry){
            entry = platformInfos.get(14);
        }
        if(null != entry)
            return entry.accountGroup;

        return null;
    }

    public LoginChannelsResponse copy(){
        // Copies timestamp, singleGroup, hasCache and enabled. Pruning the copy's lists leaves the
        // original's lists intact, but changes to a shared button or entry show in both.
        LoginChannelsResponse copy = new LoginChannelsResponse();
        copy.timestamp = this.timestamp;
        copy.singleGroup = this.singleGroup;
        copy.hasCache = this.hasCache;
        copy.enabled = this.enabled;

        copy.channels.addAll(this.channels);
        copy.channelIds.addAll(this.channelIds);
        copy.platformInfos.putAll(this.platformInfos);
        return copy;
    }

    @Override
    public Object clone() {
        // Returns copy() rather than calling super.clone(), so clone copies the same fields that
        // copy does.
        return copy();
    }
}
