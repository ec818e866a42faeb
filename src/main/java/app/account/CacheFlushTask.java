package app.account;

/**
 * Runnable that refreshes the account's user info.
 */
public final class CacheFlushTask implements Runnable {
    public final AccountService store;
    public CacheFlushTask(AccountService store) {
        this.store = store;
    }

    @Override
    public final void run() {
        this.store.fetchUserInfo(null, null);
    }
}
