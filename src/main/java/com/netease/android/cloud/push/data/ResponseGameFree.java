/*
 * Parses a game-free push into a game code and three time values read from its "data" object. The
 * base call also keeps the raw message text.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponseGameFree extends Response {

    public long beginTime;
    public long currentTime;
    public String gameCode;
    public long endTime;

    public ResponseGameFree() {
    }

    public final long getBeginTime() {
        return beginTime;
    }

    public final long getCurrentTime() {
        return currentTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final String getGameCode() {
        return gameCode;
    }

    public final void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public final void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    @Override
    public ResponseGameFree fromJson(JSONObject json) {
        super.fromJson(json);
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            // The fallback here is null, so an absent game_code leaves gameCode null rather than
            // empty, and callers need a null check.
            gameCode = dataJson.optString("game_code", null);
            // Each time value becomes 0 when its key is absent or not a number. The values are
            // stored as received, without any unit conversion.
            currentTime = dataJson.optLong("current_time", 0);
            beginTime = dataJson.optLong("begin_time", 0);
            endTime = dataJson.optLong("end_time", 0);
        }
        return this;
    }
}
