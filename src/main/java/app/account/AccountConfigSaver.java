/*
 * Saves chosen fields of a JSON response into the account store, one entry for each key in the
 * given set whose name the response contains; keys the response lacks keep their stored value.
 */
package app.account;

import com.netease.android.zennorio.db.AccountKey;

import app.core.store.AccountStore;

import java.util.HashSet;

import org.json.JSONObject;

public final class AccountConfigSaver implements AccountStore.AccountStoreCallback {
    public final HashSet<AccountKey> keys;
    public final AccountService store;

    public AccountConfigSaver(AccountService store, HashSet<AccountKey> keys) {
        this.store = store;
        this.keys = keys;
    }

    @Override
    public void onResult(Object result) {
        try {
            JSONObject response = (JSONObject) result;
            for (AccountKey key : keys) {
                if (response.has(key.name())) {
                    // Any JSON value is stored in its string form, so 5 becomes "5" and a nested
                    // object becomes its JSON text.
                    store.putString(key, response.get(key.name()).toString());
                }
            }
        } catch (Throwable thrown) {
            // JSONException is passed on unchecked
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
