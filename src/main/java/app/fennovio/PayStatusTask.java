package app.fennovio;

import app.sdk.log.LogHolder;

import logsdk.LogClient;

public final class PayStatusTask implements Runnable {
    public final PayHandler controller;

    public PayStatusTask(PayHandler payController) {
        controller = payController;
    }

    @Override
    public final void run() {
        // The flag is set before authenticate runs, so it is already true during that call.
        controller.paymentReady = Boolean.TRUE;
        ((LogClient) LogHolder.getLogger()).authenticate();
    }
}
