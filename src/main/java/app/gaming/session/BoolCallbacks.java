/*
 * Callback contract for handing back a single boolean result.
 */
package app.gaming.session;

public interface BoolCallbacks {

    interface BoolCallback {
        void onResult(boolean flag);
    }
}
