/*
 * Parses two independent arrays from one answer. channels becomes EntranceButtons in order, with
 * their type ids kept alongside. settings becomes ChannelEntry objects keyed by type. Both arrays
 * are optional, but every element read must carry an integer type, or the whole parse throws.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.ChannelEntry;
import com.netease.mpay.server.response.EntranceButton;
import com.netease.mpay.server.response.LoginChannelsResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's login channels as its account server lists them (AccountStateManager.fetchData): the
 * entrance buttons in order, whether they form one group, whether the platform choice follows a
 * login, and each channel's own settings.
 */
public class LoginChannelsRequest extends BaseRequest<LoginChannelsResponse> {

    public LoginChannelsRequest(String gameId) {
        // GET with no params of its own: the base buildParams supplies an empty list.
        super(0, "/games/" + gameId + "/login_channels");
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        LoginChannelsResponse channels = new LoginChannelsResponse();
        // Stamped with the device clock at parse time rather than a server time; hasCache is set
        // true for every parsed answer.
        channels.timestamp = System.currentTimeMillis();
        channels.hasCache = true;
        // optBoolean with no default, so an absent flag reads as false.
        channels.singleGroup = response.optBoolean("single_group");
        channels.enabled = response.optBoolean("platform_select");
        JSONArray buttons = response.optJSONArray("channels");
        // A missing channels array leaves both lists empty, because the null test in the condition
        // stops the loop at once.
        for (int i = 0; buttons != null && i < buttons.length(); i++) {
            JSONObject button = buttons.getJSONObject(i);
            int type = getInt(button, "type");
            // enabled defaults to true when absent while large defaults to false; title, icon,
            // text colour and image may be null.
            channels.channels.add(new EntranceButton(type, button.optBoolean("enabled", true), optString(button, "title"),
                    button.optBoolean("large"), optString(button, "icon"), optString(button, "text_color"), optString(button, "image")));
            // channelIds stays index-aligned with channels, because both get one entry per button
            // in the same pass.
            channels.channelIds.add(type);
        }
        JSONArray settings = response.optJSONArray("settings");
        for (int i = 0; settings != null && i < settings.length(); i++) {
            JSONObject setting = settings.getJSONObject(i);
            // Each setting starts from the ChannelEntry defaults for its type, and every opt read
            // below falls back to that same field, so only the keys the server sends override
            // them.
            ChannelEntry entry = new ChannelEntry(getInt(setting, "type"));
            entry.enabled = setting.optBoolean("enabled", entry.enabled);
            entry.visible = setting.optBoolean("visible", entry.visible);
            entry.showIcon = setting.optBoolean("show_icon", entry.showIcon);
            entry.bindEnabled = setting.optBoolean("bind_enabled", entry.bindEnabled);
            entry.tokenTtl = setting.optLong("token_ttl", entry.tokenTtl);
            entry.refreshTtl = setting.optLong("refresh_ttl", entry.refreshTtl);
            // The android key is copied into platformOptions and the ios key into platformHint.
            entry.platformOptions = setting.optBoolean("android", entry.platformOptions);
            entry.platformHint = setting.optBoolean("ios", entry.platformHint);
            // When the tips key is absent, tips keeps the value ChannelEntry gave it.
            if (setting.has("tips")) {
                entry.tips = setting.getString("tips");
            }
            // Keyed by type, so a later setting with the same type replaces an earlier one.
            channels.platformInfos.put(entry.type, entry);
        }
        return channels;
    }
}
