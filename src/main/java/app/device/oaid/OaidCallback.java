/*
 * Receives an OAID result, which may be null when none is available.
 */
package app.device.oaid;

public interface OaidCallback {

    void onResult(String oaid);
}
