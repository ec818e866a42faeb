/*
 * Singleton that keeps the push token and account list in PayConfig and preferences in step with
 * what the app and the push channel report, and reacts to app lifecycle. Coming to the foreground
 * pulls pending events, which SwitchConfigCallback feeds into EventManager. Background state is
 * mirrored onto EventManager so that pushed events are dropped while it lasts. A new token is
 * saved and then uploaded; the uploaded flag in ConfirmStore is cleared first and set only after
 * the server accepts the token. Destroying the tracked activity resets the manager and unregisters
 * PushReceiver.
 */
package pay.confirm2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import net.rentarex.TaskCallback;
import net.rentarex.Result;
import app.payconfirm.response.TokenUpdateResponse;
import app.payconfirm.task.PullEventTask;
import app.payconfirm.task.TokenUpdateTask;
import app.lifecycle.ActivityObserver;
import app.payconfirm.store.ConfirmStore;
import app.log.Logger;

import java.util.HashSet;
import java.util.List;

public class ConfirmManager {
    public ConfirmHost host;
    public boolean inBackground = false;
    /**
     * These hooks write inBackground on EventManager, not on this manager's own field, which only
     * resetConfirmSdk touches.
     */
    public final ActivityObserver.ForegroundListener lifecycleListener = new ActivityObserver.ForegroundListener() {
        @Override
        public final void onForeground() {
            Logger.logDebug("PayConfirm", "onForeground");
            // Events found by the pull are added with source "4", which addEvent accepts even
            // while inBackground is true, so the order of these two steps does not drop them.
            ConfirmManager.this.doPullEvent();
            EventManager.getInstance().inBackground = false;
        }

        @Override
        public final void onBackground() {
            Logger.logDebug("PayConfirm", "onBackground");
            // While set, EventManager.addEvent ignores pushed events, those with source "3".
            EventManager.getInstance().inBackground = true;
        }

        @Override
        public final void onDestroyed(Activity activity) {
            // PushReceiver.unregister returns at once if no receiver is registered, so repeated
            // destroys are harmless.
            ConfirmManager.getInstance().resetConfirmSdk();
            PushReceiver.unregister(activity.getApplication());
        }
    };
    public Activity activity;
    public static volatile ConfirmManager instance;

    /**
     * Double-checked locking: the volatile field plus the class lock create only one instance even
     * when first calls race.
     */
    public static ConfirmManager getInstance() {
        if (instance == null) {
            synchronized (ConfirmManager.class) {
                if (instance == null) {
                    instance = new ConfirmManager();
                }
            }
        }
        return instance;
    }

    /**
     * Pulls only when at least one account is known and push is enabled; SwitchConfigCallback then
     * writes the server's enabled switch back into PayConfig.
     */
    void doPullEvent() {
        Logger.logDebug("PayConfirm", "Enter doPullEvent");
        List<String> list = PayConfig.getInstance().accountList;
        if (list == null || list.isEmpty()) {
            Logger.logDebug("PayConfirm", "user list empty, doPullEvent ignore");
        } else if (!PayConfig.getInstance().ngPushEnabled) {
            Logger.logDebug("PayConfirm", "ngpush_enabled is false, doPullEvent is ignore");
        } else {
            new PullEventTask(list, new SwitchConfigCallback(this)).execute();
        }
    }

    /**
     * A token is taken only if it is non-empty and differs from the current one; for example,
     * receiving the same token twice uploads it once. An empty or identical token only logs.
     */
    void updateNgToken(String ngToken) {
        Logger.logDebug("PayConfirm", String.format("Enter updateNgToken: %s", ngToken));
        PayConfig config = PayConfig.getInstance();
        boolean changed = false;
        if (!TextUtils.isEmpty(ngToken) && !TextUtils.equals(ngToken, config.ngToken)) {
            config.ngToken = ngToken;
            ConfirmStore.getInstance();
            Context context = config.getContext();
            // Before initialization getContext returns null, so the token is kept in memory only
            // but is still uploaded.
            if (context != null) {
                String key = ConfirmStore.NG_TOKEN_KEY;
                SharedPreferences preferences = ConfirmStore.getPreferences(context);
                if (preferences != null) {
                    preferences.edit().putString(key, ngToken).apply();
                }
            }
            changed = true;
        }
        if (changed) {
            refreshNgToken();
        } else {
            Logger.logDebug("PayConfirm", "updateNgToken don't change, ignore");
        }
    }

    /**
     * Clears the uploaded flag before any check, so a disabled push switch or an empty token
     * leaves the flag false; only a successful TokenUpdateTask result sets it back to true.
     */
    public final void refreshNgToken() {
        Logger.logDebug("PayConfirm", "Enter doNgTokenUpdate");
        ConfirmStore.getInstance();
        ConfirmStore.setNgTokenUploaded(this.activity, false);
        if (!PayConfig.getInstance().ngPushEnabled) {
            Logger.logDebug("PayConfirm", "ngpush_enabled is false, update ngpush token task is ignore");
            return;
        }
        String query = PayConfig.getInstance().ngToken;
        if (TextUtils.isEmpty(query)) {
            Logger.logDebug("PayConfirm", "ngpush_token is null, update ngpush token task is ignore");
        } else {
            new TokenUpdateTask(query, new TaskCallback<TokenUpdateResponse>() {
                @Override
                public final void onResult(Result<TokenUpdateResponse> result) {
                    if (result.success) {
                        ConfirmStore.getInstance();
                        ConfirmStore.setNgTokenUploaded(ConfirmManager.this.activity, true);
                    }
                }
            }).execute();
        }
    }

    /**
     * Keeps at most the first 50 accounts; for example, 60 entries become entries 0 to 49. The
     * list object itself is stored, not a copy, and it is persisted as a set, so order and
     * duplicates are not saved.
     */
    public void updateAccountList(List<String> list) {
        Logger.logDebug("PayConfirm", "Enter updateAccountList, list = " + list);
        if (list.size() > 50) {
            list = list.subList(0, 50);
        }
        PayConfig config = PayConfig.getInstance();
        boolean update = false;
        if (list != null) {
            List<String> current = config.accountList;
            // Same size and same members counts as unchanged even when the order differs; for
            // example, [a, b] replacing [b, a] is ignored.
            if ((current == null ? 0 : current.size()) != list.size() || !list.containsAll(config.accountList)) {
                config.accountList = list;
                ConfirmStore.getInstance();
                Context context = config.getContext();
                if (context != null) {
                    String key = ConfirmStore.ACCOUNT_LIST_KEY;
                    HashSet<String> set = new HashSet<>(list);
                    SharedPreferences preferences = ConfirmStore.getPreferences(context);
                    if (preferences != null) {
                        preferences.edit().putStringSet(key, set).apply();
                    }
                }
                update = true;
            }
        }
        Logger.logDebug("PayConfirm", update ? "updateAccountList success changed" : "updateAccountList don't change, ignore");
    }

    /**
     * Drops the activity and host references and the lifecycle listener registration;
     * EventManager's queue and dialog state are not touched here.
     */
    public final void resetConfirmSdk() {
        Logger.logDebug("PayConfirm", "Enter resetConfirmSdk");
        ActivityObserver.ForegroundListener listener = this.lifecycleListener;
        if (listener != null) {
            ((ActivityObserver.Holder) null).instance.listeners.remove(listener);
        }
        this.activity = null;
        this.inBackground = false;
        this.host = null;
    }
}
