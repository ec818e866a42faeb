/*
 * Wraps the caller's callback for a login prompt. Any reply, even false, first marks
 * AccountLoginChecker.loginVerified; it is then passed on unchanged if a caller callback exists.
 */
package announcement;

import app.ui.contract.BooleanCallback;

public final class LoginCheckCallback implements BooleanCallback {
    public final BooleanCallback callback;

    @Override
    public void onResult(Boolean result) {
        AccountLoginChecker.loginVerified = true;
        BooleanCallback callback = this.callback;
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public LoginCheckCallback(BooleanCallback callback) {
        this.callback = callback;
    }
}
