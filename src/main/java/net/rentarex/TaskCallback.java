/*
 * Receives the Result of a finished request.
 */
package net.rentarex;

public interface TaskCallback<Data> {
    void onResult(Result<Data> result);
}
