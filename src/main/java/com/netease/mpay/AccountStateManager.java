package com.netease.mpay;

import android.content.Context;

import com.netease.mpay.server.response.LoginChannelsResponse;

import java.util.HashMap;

/**
 * Keeps each game's login channel list in memory for the life of the process; a game with none
 * kept gets an empty list (no timestamp, no cache), which is kept from then on.
 */
public class AccountStateManager {
    public static AccountStateManager instance;

    public final HashMap<String, LoginChannelsResponse> responses = new HashMap<>();

    public static synchronized AccountStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStateManager();
        }
        return instance;
    }

    public synchronized LoginChannelsResponse getCachedResponse(Context context, String gameId) {
        LoginChannelsResponse response = responses.get(gameId);
        if (response == null) {
            response = new LoginChannelsResponse();
            responses.put(gameId, response);
        }
        return response;
    }

    /** Forgets every kept list. */
    public synchronized void reset() {
        responses.clear();
    }
}
