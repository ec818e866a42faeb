/*
 * Keeps a list of account entries in a plain raw.xml on external storage, mirrored to the legacy
 * shared path; saveEntry upserts one entry by account id and rewrites the whole file.
 */
package com.netease.mpay.data.storage;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.data.account.AccountEntry;
import com.netease.mpay.data.account.AccountList;
import com.netease.mpay.data.storage.picture.EncryptedFileStore;

import java.util.ArrayList;
import java.util.Iterator;

public class RawStore extends EncryptedFileStore<AccountList> {

    public RawStore(final Context context, final String storeKey) {
        super(context, storeKey, "raw.xml", true, true);
        // Set after super because the base constructor turns encryption on.
        encrypted = false;
    }

    @Override
    public AccountList createEmpty() {
        return new AccountList();
    }

    public void saveEntry(final AccountEntry entry) {
        isExternalStorageMounted();
        AccountList raw = readStore(true);
        if (raw == null) {
            raw = new AccountList();
        }
        if (raw.accounts == null) {
            raw.accounts = new ArrayList<AccountEntry>();
        }
        // replace any stored entry that has the same account id
        final Iterator<AccountEntry> it = raw.accounts.iterator();
        while (it.hasNext()) {
            final AccountEntry existEntry = it.next();
            if (existEntry == null) {
                continue;
            }
            final String aId = existEntry.accountId;
            // TextUtils.equals treats two null ids as equal, so an entry without an id replaces
            // earlier id-less entries; null slots in the list are kept.
            if (TextUtils.equals(aId, entry.accountId)) {
                it.remove();
            }
        }
        // The saved entry always moves to the end: [A(id1), B(id2)] plus A'(id1) becomes [B, A'].
        raw.accounts.add(entry);
        writeStore(raw);
    }

}
