/*
 * Runnable that marks the given PayHandler's paymentReady flag true, then casts
 * NcgLogHolder.logger to MpaySdkBridge and calls its authenticate method.
 */
package app.fennovio;

import app.cloud.bridge.MpaySdkBridge;
import app.core.logging.api.NcgLogHolder;

public final class PayStatusTask implements Runnable {
    public final PayHandler controller;

    public PayStatusTask(PayHandler payController) {
        controller = payController;
    }

    @Override
    public final void run() {
        controller.paymentReady = Boolean.TRUE;
        ((MpaySdkBridge) NcgLogHolder.logger).authenticate();
    }
}
