/*
 * Holds one entry of a games-playing status push. ResponseGamesPlayingStatus builds one instance
 * for each object in its "games_playing" array by calling fromJson, and callers then test the
 * parsed status with isRunning.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataGamesPlaying extends Response {
    public long createTime;
    public String gameCode;
    public String userId;
    public String region;
    public String regionName;
    public String gameName;
    public String gameType;
    public String gameIcon;
    public String status;
    public boolean isPrivateRegion;

    public int[] gamePlatform;
    public String[] channels;

    public String gatewayUrl;

    /**
     * Copies each key straight into a field without calling the base fromJson, so jsonString stays
     * null. Missing string keys become empty strings, and a missing create_time becomes 0.
     */
    @Override
    public DataGamesPlaying fromJson(JSONObject json) {
        createTime = json.optLong("create_time");
        gameCode = json.optString("game_code");
        userId = json.optString("user_id");
        region = json.optString("region");
        regionName = json.optString("region_name");
        gameName = json.optString("game_name");
        gameType = json.optString("game_type");
        gameIcon = json.optString("game_icon");
        status = json.optString("status");
        isPrivateRegion = json.optBoolean("private_region", false);
        JSONArray gamePlatformArray = json.optJSONArray("game_platforms");
        // Both array fields stay null when their key is absent or is not an array, and an element
        // that is not a number is stored as 0.
        if (gamePlatformArray != null) {
            gamePlatform = new int[gamePlatformArray.length()];
            for (int i = 0; i < gamePlatformArray.length(); i++) {
                gamePlatform[i] = gamePlatformArray.optInt(i);
            }
        }
        JSONArray channelArray = json.optJSONArray("channels");
        if (channelArray != null) {
            channels = new String[channelArray.length()];
            for (int i = 0; i < channelArray.length(); i++) {
                channels[i] = channelArray.optString(i);
            }
        }
        gatewayUrl = json.optString("gateway_url");
        return this;
    }

    /**
     * True only for the exact lowercase status "running"; an empty status gives false.
     */
    public boolean isRunning() {
        return "running".equals(status);
    }
}
