/*
 * Removes a cached account and its locally linked data, then asks the server to clean it up. The
 * constructor edits the account store at once on the calling thread. With deleteOthers it removes
 * the other entries and leaves accounts empty; otherwise it keeps the removed entries in accounts.
 * runInBackground then deletes the message and bind records of each kept entry. It ends by sending
 * one cleanup request for the given account, using the user uuid and device id from the task
 * context.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.AccountCleanupRequest;

import java.util.ArrayList;

public class AccountCleanupTask extends BaseTask<Void> {
    /**
     * Filled only in the non-deleteOthers path; it stays empty when account is null or has no id.
     */
    public ArrayList<Account> accounts;
    public Account account;

    public AccountCleanupTask(Activity activity, String gameId, String userId, Account account, boolean deleteOthers) {
        super(activity, gameId, userId, null);
        cancelable = true;
        this.account = account;
        accounts = new ArrayList<Account>();
        if (null != account && !TextUtils.isEmpty(account.accountId)) {
            AccountCacheStore cacheStore = new AccountCacheStore(activity, gameId);
            AccountCacheStore.AccountTable accountStore = cacheStore.getAccountStore();
            String mobile = account.accountId;
            String session = account.session;
            if (deleteOthers) {
                accountStore.removeOthers(mobile, session);
            } else {
                accounts = accountStore.remove(mobile, session);
            }
        }
    }

    @Override
    public Void runInBackground(TaskContext taskContext) throws ServerException {
        // Entries lacking an id or a session are skipped and their records stay untouched.
        for (Account account : accounts) {
            if (!TextUtils.isEmpty(account.accountId) && !TextUtils.isEmpty(account.session)) {
                if (1 == account.loginType) {
                    boolean contains = false;
                    ArrayList<Account> wxList = taskContext.cacheStore.getAccountStore().getByType(1);
                    for (Account wxAccount : wxList) {
                        if (TextUtils.equals(account.accountId, wxAccount.accountId)) {
                            contains = true;
                            break;
                        }
                    }
                    // A match means the account id is still stored under loginType 1, so the
                    // method returns at once: remaining entries keep their records and no cleanup
                    // request is sent.
                    if (contains) {
                        return null;
                    }
                }
                taskContext.cacheStore.messageStore().remove(account.accountId);
                taskContext.cacheStore.bindRecords().remove(account.accountId);
            }

        }

        // This reads this.account, not the removed list, so the request is also sent in the
        // deleteOthers case, as long as the loop did not return early.
        if (null != this.account && !TextUtils.isEmpty(this.account.accountId) && !TextUtils.isEmpty(this.account.session)) {
            new ServerRequestExecutor<>(activity, gameId, userId).execute(new AccountCleanupRequest(gameId, taskContext.getUserAccount().uuid, taskContext.getUserAccount().deviceId, this.account.session, this.account.accountId));
        }

        return null;
    }
}
