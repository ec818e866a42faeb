/*
 * Contract for an OAID source that reports whether it is supported and delivers its value to a
 * given OaidCallback.
 */
package sso.oaid.provider;

public interface OaidSupplier {
    boolean isSupported();
    void requestOaid(OaidCallback callback);
}
