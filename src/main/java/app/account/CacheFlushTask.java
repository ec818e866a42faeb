package app.account;

import common.util.ToastUtils;

/**
 * Runnable that flushes the account store's cache through ToastUtils.
 */
public final class CacheFlushTask implements Runnable {
    public final AccountService store;
    public CacheFlushTask(AccountService store) {
        this.store = store;
    }

    @Override
    public final void run() {
        // The 3 is passed through as given; the other arguments are null.
        ToastUtils.flushCache(this.store, null, null, 3, null);
    }
}
