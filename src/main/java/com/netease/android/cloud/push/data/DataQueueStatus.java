/*
 * Parses a queue-status JSON object into plain fields after the base Response has read its own
 * part, and returns itself so it can be built and filled in one expression.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

/**
 * A place in the game queue: the game, the rank and the expected wait in minutes. queueError marks
 * a queue request the server refused (set by the caller, not read from the push).
 */
public class DataQueueStatus extends Response {
    public String gameCode;
    public String gameType;
    public int rankNumber;
    public int rankQueueTime;
    public boolean queueError;

    @Override
    public DataQueueStatus fromJson(JSONObject json) {
        super.fromJson(json);
        // Missing keys fall back to "" and 0, so a status without rank fields reads as rank 0 with
        // a 0-minute wait.
        gameCode = json.optString("game_code", "");
        gameType = json.optString("game_type", "");
        rankNumber = json.optInt("rank_number", 0);
        rankQueueTime = json.optInt("rank_queue_time", 0);
        // queueError is not touched here, so it keeps whatever the caller set, which is false on a
        // new object.
        return this;
    }

    @Override
    public String toString() {
        return "DataQueueStatus(gameCode=" + gameCode + ", gameType=" + gameType + ", rankNumber=" + rankNumber
                + ", rankQueueTime=" + rankQueueTime + ", queueError=" + queueError + ")";
    }
}
