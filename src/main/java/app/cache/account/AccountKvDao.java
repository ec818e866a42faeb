/*
 * Declares how string-keyed key-value rows are looked up, updated in place and inserted.
 */
package app.cache.account;

import app.database.entity.KeyValuePair;

public interface AccountKvDao {

    KeyValuePair findByKey(String key);

    void updateValue(String key, String value);

    void insert(KeyValuePair message);
}
