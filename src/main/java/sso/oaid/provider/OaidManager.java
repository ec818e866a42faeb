/*
 * Keeps a single OaidSupplier reference in a public static field named checker.
 */
package sso.oaid.provider;

public final class OaidManager implements OaidCallback {
    public static OaidSupplier checker;
}
