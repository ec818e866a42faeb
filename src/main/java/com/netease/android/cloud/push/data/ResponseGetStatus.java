/*
 * Fills the three status fields from the data object read by the base class; each stays null when
 * its key is missing.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result of a get_status request: the game being played, the queue place and the ticket, each null
 * when the data carries none (the same fields as the HTTP status of /users/@me/status).
 */
public class ResponseGetStatus extends ResponseResult {
    public DataGamesPlaying playing;
    public DataQueueStatus queuing;
    public DataTicket ticket;

    @Override
    public void parseJsonData() {
        JSONArray gamesPlaying = data.optJSONArray("games_playing");
        // Only the first game counts, and only when it has a status.
        JSONObject playingJson = gamesPlaying != null ? gamesPlaying.optJSONObject(0) : null;
        // optJSONArray gives null for a missing key, and optJSONObject(0) gives null for an empty
        // array or a first entry that is not an object; either case leaves playing null.
        if (playingJson != null) {
            DataGamesPlaying first = new DataGamesPlaying().fromJson(playingJson);
            // Example: {"games_playing":[{"status":""}]} leaves playing null.
            playing = first.status == null || first.status.isEmpty() ? null : first;
        }
        JSONObject queueJson = data.optJSONObject("queue_status");
        if (queueJson != null) {
            queuing = new DataQueueStatus().fromJson(queueJson);
        }
        JSONObject ticketJson = data.optJSONObject("ticket");
        if (ticketJson != null) {
            ticket = new DataTicket().fromJson(ticketJson);
        }
    }
}
