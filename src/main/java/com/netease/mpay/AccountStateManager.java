package com.netease.mpay;

import android.content.Context;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.task.AccountStateTask;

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

    /**
     * The game's account state as this device keeps it (the stored AccountData and the kept
     * channel list); refresh drops the kept list first. A store that can't be read is told as
     * ReadServerError with its message.
     */
    public void fetchData(Context context, String gameId, boolean refresh, ResultCallback2 callback) {
        AccountData data;
        LoginChannelsResponse channels;
        try {
            synchronized (this) {
                if (refresh) {
                    responses.remove(gameId);
                }
            }
            data = new AccountCacheStore(context, gameId).getStorage().getAccountData();
            channels = getCachedResponse(context, gameId);
        } catch (RuntimeException e) {
            callback.onError(AccountStateTask.FailReason.ReadServerError, String.valueOf(e.getMessage()));
            return;
        }
        callback.onResult(data, channels);
    }

    public interface ResultCallback2 {
        void onResult(AccountData data, LoginChannelsResponse channelsResponse);

        void onError(AccountStateTask.FailReason error, String errMsg);
    }
}
