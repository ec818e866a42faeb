/*
 * Hands every OAID result, null included, unchanged to the wrapped callback.
 */
package app.device.oaid;

public final class ForwardingOaidCallback implements OaidCallback {
    public final OaidCallback delegate;

    public ForwardingOaidCallback(OaidCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(String oaid) {
        delegate.onResult(oaid);
    }
}
