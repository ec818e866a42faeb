/*
 * Push connection listener that gets both the parsed and the raw message.
 */
package app.ui.contract;

/**
 * Receives each message of the push connection: the parsed response and its raw text.
 */
@FunctionalInterface
public interface ObjectCallback {
    void onPushMessage(Object response, String raw);
}
