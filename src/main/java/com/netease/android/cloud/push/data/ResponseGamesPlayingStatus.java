/*
 * Collects the games-playing list of a status push into DataGamesPlaying objects and exposes the
 * first entry. fromJson does not call the base fromJson, so jsonString stays null.
 */
package com.netease.android.cloud.push.data;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseGamesPlayingStatus extends Response {

    /**
     * fromJson appends to this list and does not clear it, so parsing twice into one instance
     * duplicates the entries.
     */
    public final ArrayList<DataGamesPlaying> gamesPlaying = new ArrayList<DataGamesPlaying>(1);

    @Override
    public Response fromJson(JSONObject json) {
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson == null) {
            // Returns null when the message has no data object, and Response.from passes that on.
            return null;
        }
        JSONArray gamesPlayingArray = dataJson.optJSONArray("games_playing");
        if (gamesPlayingArray != null) {
            for (int i = 0; i < gamesPlayingArray.length(); i++) {
                JSONObject gameJson = gamesPlayingArray.optJSONObject(i);
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                if (gameJson != null) {
                    gamesPlaying.add(new DataGamesPlaying().fromJson(gameJson));
                }
            }
        }
        return this;
    }

    /**
     * Returns null when the list is empty or the first entry has an empty status. Later entries
     * are not checked.
     */
    public DataGamesPlaying getFirstPlaying() {
        if (gamesPlaying.isEmpty()) {
            return null;
        } else {
            DataGamesPlaying first = gamesPlaying.get(0);
            return TextUtils.isEmpty(first.status) ? null : first;
        }
    }
}
