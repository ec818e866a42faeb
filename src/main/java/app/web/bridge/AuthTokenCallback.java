/*
 * Receives a token asynchronously from AccountStore and answers the pending web call identified by
 * callbackId. The token is logged only as present or absent, wrapped in JSON under "auth_token"
 * and passed to host.doCallback. A null token makes org.json drop the key, so the caller receives
 * "{}".
 */
package app.web.bridge;

import app.core.store.AccountStore;
import common.util.text.path.KeyIndexer;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthTokenCallback implements AccountStore.ValueCallback<String> {
    public final InvokeAsyncHandler host;
    /**
     * Identifies which pending call on host receives this answer.
     */
    public final long callbackId;

    public AuthTokenCallback(InvokeAsyncHandler host, long callbackId) {
        this.host = host;
        this.callbackId = callbackId;
    }

    @Override
    public void onResult(String result) {
        try {
            String token = result;
            KeyIndexer.logMessage("getAuthToken ", token != null ? "present" : "absent", host.tag);
            host.doCallback(callbackId, new JSONObject().put("auth_token", token).toString());
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked and onResult needs no throws
            // clause.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception as it is, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time; the RuntimeException return type only
        // lets callers write throw.
        throw (T) thrown;
    }
}
