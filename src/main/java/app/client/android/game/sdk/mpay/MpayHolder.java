/*
 * Process-wide flag, volatile so that a write on one thread is seen by reads on other threads.
 */
package app.client.android.game.sdk.mpay;

/**
 * Holds whether the payment SDK is in use in this process; the Application sets it before it
 * starts the SDK in the main process.
 */
public final class MpayHolder {
    public static volatile boolean enabled;
}
