/*
 * Listener of account changes. Login and logout must be implemented, while the refresh hook is
 * optional through its empty default.
 */
package app.ui.contract;

/**
 * Account events that the account service fans out to its listeners.
 */
public interface AccountLifecycle {
    /**
     * Receives the id of the account that just logged in.
     */
    void onAccountLogin(String userId);

    void onAccountLogout();

    /** The stored account became known (after the database opened); not every listener cares. */
    default void onAccountRefresh() {
    }
}
