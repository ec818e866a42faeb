/*
 * Loader for AccountEntry values whose create always yields a fresh, empty entry, ignoring the
 * load context.
 */
package com.netease.mpay.data.storage;

import com.netease.mpay.data.account.AccountEntry;
import com.netease.mpay.data.account.CacheLoader;

public class AccountLoader extends CacheLoader<AccountEntry> {

    public AccountLoader(final AccountStore owner) {
    }

    @Override
    public AccountEntry create(final LoadContext cont) {
        return new AccountEntry();
    }

}
