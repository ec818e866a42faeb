/*
 * Receives the outcome of one event query: the event on success, or a code and message on failure.
 */
package pay.confirm2;

public interface ResultListener2 {
    void onFailed(int i, String str);

    void onSuccess(PayEvent payEvent);
}
