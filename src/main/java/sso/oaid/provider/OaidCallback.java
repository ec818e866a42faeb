/*
 * Callback interface with a single method whose default body does nothing, so an implementer
 * overrides it only when it uses the OAID.
 */
package sso.oaid.provider;

/**
 * Hears the OAID once a vendor source has read it (empty or null when none was found). Holders
 * that only keep a supplier (OaidManager) need not act on it.
 */
public interface OaidCallback {
    default void onOaidAcquired(String oaid) {
    }
}
