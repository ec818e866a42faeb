/*
 * Abstract base type for the account key-value database, with no members of its own.
 */
package app.cache.account;

public abstract class AccountKvDatabase {
}
