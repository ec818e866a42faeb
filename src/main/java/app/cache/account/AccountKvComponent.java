/*
 * Exposes the account key-value DAO and the database it belongs to through two accessors.
 */
package app.cache.account;

public interface AccountKvComponent {
    AccountKvDao accountDao();

    AccountKvDatabase database();
}
