/*
 * Passes a non-blank OAID straight to the delegate. A null or blank one makes it ask OaidHelper
 * instead, which then answers the delegate directly.
 */
package app.device.oaid;

import kotlin.text.StringsKt;

public final class FallbackOaidCallback implements OaidCallback {
    public final OaidCallback delegate;

    public FallbackOaidCallback(OaidCallback delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public void onResult(String oaid) {
        boolean oaidInvalid = oaid == null || StringsKt.isBlank(oaid);
        if (oaidInvalid) {
            OaidHelper.INSTANCE.getOaid(delegate);
        } else {
            delegate.onResult(oaid);
        }
    }
}
