/*
 * Rationale step run before the system prompt; it must answer through the callback.
 */
package app.ui.contract;

import app.utils.GamingCallback;

/**
 * Explains a permission before the system asks for it; the callback carries the user's answer
 * (go on and ask, or stop).
 */
@FunctionalInterface
public interface DataCallback {
    void onRequest(GamingCallback callback);
}
