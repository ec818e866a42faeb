/*
 * Wraps an AccountStore callback so that a File result reaches it on the main thread through
 * FileConsumerTask. When no callback is wrapped, the result is dropped.
 */
package app.utils;

import com.netease.android.zennorio.application.CGApp;

import app.core.store.AccountStore;

import java.io.File;

public final class FileResultPoster implements AccountStore.AccountStoreCallback {
    public final AccountStore.AccountStoreCallback callback;

    public FileResultPoster(AccountStore.AccountStoreCallback callback2) {
        this.callback = callback2;
    }

    @Override
    public void onResult(Object obj) {
        // The result must be a File, or this cast throws.
        File file = (File) obj;
        AccountStore.AccountStoreCallback target = this.callback;
        if (target != null) {
            CGApp.getMainHandler().post(new FileConsumerTask(target, file));
        }
    }
}
