/*
 * One process-wide instance holds a map from game id to login channel response. getCachedResponse,
 * reset and the writes in fetchData all lock the instance, so the worker thread and callers on
 * other threads never touch the map at once. fetchData runs the server call and the account read
 * on its own thread and posts either result to the main thread.
 */
package com.netease.mpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.LoginChannelsRequest;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.task.AccountStateTask;

import java.util.HashMap;

/**
 * Keeps each game's login channel list in memory for the life of the process, as fetchData last
 * had it from the server; a game with none kept gets an empty list (no timestamp, no cache).
 */
public class AccountStateManager {
    public static AccountStateManager instance;

    public final HashMap<String, LoginChannelsResponse> responses = new HashMap<>();

    /**
     * Made on first use under the class lock; the context is not used, so every caller shares one
     * instance.
     */
    public static synchronized AccountStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStateManager();
        }
        return instance;
    }

    /**
     * A game with no entry gets a new empty response that is stored, so repeated calls return the
     * same object until fetchData or reset replaces it.
     */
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
     * The game's account state: the stored AccountData and the login channels, asked of the game's
     * account server off the main thread (refresh drops the kept list first) and kept for later
     * pages; the answer comes on the main thread. A server that can't be read is told as
     * ReadServerError with its message.
     */
    public void fetchData(final Context context, final String gameId, boolean refresh, final ResultCallback2 callback) {
        synchronized (this) {
            // Without refresh, the kept list stays readable until the new one replaces it.
            if (refresh) {
                responses.remove(gameId);
            }
        }
        // Built on the caller's thread but bound to the main looper, so both results run on the
        // main thread whatever thread called.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final LoginChannelsResponse channels = new ServerRequestExecutor<LoginChannelsResponse>(context, gameId, null)
                            .execute(new LoginChannelsRequest(gameId));
                    // Same lock as the synchronized methods, so a reader sees either the old
                    // response or the new one.
                    synchronized (AccountStateManager.this) {
                        responses.put(gameId, channels);
                    }
                    // Read only after the channels are stored, so a channels failure skips it.
                    final AccountData data = new AccountCacheStore(context, gameId).getConfigStore().getAccountData();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(data, channels);
                        }
                    });
                } catch (final ServerException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(AccountStateTask.FailReason.ReadServerError, e.getErrorMessage());
                        }
                    });
                }
            }
        }, "mpay-account-state").start();
    }

    public interface ResultCallback2 {
        void onResult(AccountData data, LoginChannelsResponse channelsResponse);

        void onError(AccountStateTask.FailReason error, String errMsg);
    }
}
