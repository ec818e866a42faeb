/*
 * Declares three lifecycle notifications: start, stop and destroy.
 */
package app.http.cache;

public interface StateListener {
    void onStart();

    void onStop();

    void onDestroy();
}
