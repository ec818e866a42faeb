package vendor.sdk.login.core.network;

/**
 * Receives the outcome of a request: an error code with a message, or the response message.
 */
public interface SwitchListener {
    void onError(int i, String str);

    void onMessage(String str);
}
