/*
 * Supplies two device-id keys for one storeKey: one kept in account preferences and one in a
 * shared external file, each fetched through StoreManager under its own slot ("11" and "12"). Both
 * lookups follow the same pattern. They read the stored AccountEntry and accept it if isValidKey
 * passes; otherwise they build a fresh entry with createKey and write it back before returning it.
 * The external lookup scans a list of entries for the one whose key matches, and yields null
 * instead of a key when reading or saving raises a MessageException.
 */
package com.netease.mpay.data.storage;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.data.account.AccountEntry;
import com.netease.mpay.data.account.AccountList;
import com.netease.mpay.data.storage.picture.BaseStore;
import com.netease.mpay.data.storage.picture.ExternalStorage;
import com.netease.mpay.error.MessageException;
import com.netease.mpay.widget.DeviceIdHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class KeyStore extends BaseStore {
  /**
   * Both backing stores are assigned here because the loaders in getPreferenceKey and
   * getExtFileKey dereference them.
   */
  public KeyStore(Context context, String storeKey) {
    super(context, storeKey);
    extStore = new RawStore(context, storeKey);
    rawStore = new AccountStore(context, storeKey);
  }

  /**
   * The entry's key is the storeKey, which getExtFileKey later compares with extStore.storeKey
   * when scanning the external list.
   */
  public static AccountEntry createKey(Context context, String storeKey) {
    AccountEntry accountEntry = new AccountEntry();
    accountEntry.key = storeKey;
    accountEntry.deviceId = new DeviceIdHelper().getDeviceId(context);
    return accountEntry;
  }

  public String getPreferenceKey() {
    AccountEntry entry = (AccountEntry) StoreManager.getInstance(storeKey).get("11", new StoreManager.StoreTask() {
      @Override
      public AccountEntry load() {
        AccountEntry currentAccountEntry = rawStore.load();
        if (isValidKey(KeyStore.this, currentAccountEntry)) {
          return currentAccountEntry;
        }
        Logger.log("@@@@@ create new PreferenceStoreKey of " + storeKey + " @@@@@");
        AccountEntry newEntry = createKey(context, storeKey);
        // Saving before returning lets a later load find this entry, so the same device id is
        // reused rather than created again.
        rawStore.save(newEntry);
        return newEntry;
      }
    }).value;
    return entry.deviceId;
  }

  public RawStore extStore;
  public AccountStore rawStore;

  public String getExtFileKey() {
    AccountEntry entry = (AccountEntry) StoreManager.getInstance(storeKey).get("12", new StoreManager.StoreTask() {
      @Override
      public AccountEntry load() {
        try {
          AccountEntry currentEntry = null;
          // The external file keeps a list of entries; pick the one belonging to this store.
          if (ExternalStorage.isAvailable()) {
            // When external storage is unavailable, currentEntry stays null, so a new key is
            // created and a save is still attempted.
            AccountList accountList = (AccountList) extStore.readStore(true);
            if (accountList != null) {
              ArrayList<AccountEntry> entries = accountList.accounts;
              if (entries != null) {
                Iterator<AccountEntry> iterator = entries.iterator();
                while (iterator.hasNext()) {
                  AccountEntry item = iterator.next();
                  if (item != null && TextUtils.equals(item.key, extStore.storeKey)) {
                    currentEntry = item;
                    break;
                  }
                }
              }
            }
          }
          if (isValidKey(KeyStore.this, currentEntry)) {
            return currentEntry;
          }
          Logger.log("@@@@@ create new ExtFileStoreKey of " + storeKey + " @@@@@");
          AccountEntry newEntry = createKey(context, storeKey);
          extStore.saveEntry(newEntry);
          return newEntry;
        } catch (MessageException e) {
          Logger.error(e);
        }
        return null;
      }
    }).value;
    // Entry is null only when the loader caught a MessageException, in which case no key is
    // returned.
    return entry != null ? entry.deviceId : null;
  }

  /**
   * An entry counts as valid only when it exists and its deviceId is neither null nor empty.
   */
  public static boolean isValidKey(KeyStore store, AccountEntry entry) {
    return entry != null && !TextUtils.isEmpty(entry.deviceId);
  }
}
