/*
 * Runnable that, when run, passes the file given at construction to the callback's onResult, so
 * the callback happens on whatever thread runs it.
 */
package app.utils;

import app.core.store.AccountStore;

import java.io.File;

public final class FileConsumerTask implements Runnable {
   public final AccountStore.AccountStoreCallback handler;
   public final File file;

   @Override
   public final void run() {
      this.handler.onResult(this.file);
   }

   public FileConsumerTask(AccountStore.AccountStoreCallback handler, File file) {
      this.handler = handler;
      this.file = file;
   }
}
