/*
 * Adapts the outcome of an authentication flow to the callback of whichever operation started it.
 * Each handler wraps one caller callback and implements onFailed by turning a failure into that
 * callback's own failure call, and every handler skips the call when its callback is null.
 * getCallback supplies the AuthenticationCallback that the flow reports to. BaseAuthHandler builds
 * one that routes dialog finish, logout and AAS timeout to onFailed, AuthenticationHandler hands
 * back the caller's callback unchanged, and BackgroundAuthHandler also forwards successes.
 * isBlocking is true for every handler except BackgroundAuthHandler.
 */
package com.netease.mpay;

import com.netease.mpay.data.account.Account;
import com.netease.mpay.realname.AgeResult;

public interface AuthCallbackHandler {
    void onFailed(String result);
    boolean isBlocking();
    AuthenticationCallback getCallback ();

    /**
     * Shared base for handlers that only care about failure; subclasses supply just onFailed.
     */
    abstract class BaseAuthHandler implements AuthCallbackHandler {
        @Override
        public boolean isBlocking() {
            return true;
        }

        @Override
        public AuthenticationCallback getCallback() {
            // A new adapter object is built on every call; it keeps no state of its own and
            // reaches the handler through BaseAuthHandler.this.
            return new AuthenticationCallback() {
                @Override
                public void onDialogFinish() {
                    // Closing the dialog, being logged out and reaching the AAS timeout all count
                    // as failure, each reported with an empty result string; check results, login
                    // success, guest bind, remaining-time updates and real-name verification are
                    // ignored.
                    BaseAuthHandler.this.onFailed("");
                }

                @Override
                public void onCheckResult(boolean pass, boolean passive) { }

                @Override
                public void onLoginSuccess(User user) { }

                @Override
                public void onLogout(String text, boolean enableCancel) {
                    BaseAuthHandler.this.onFailed("");
                }

                @Override
                public void onAASLeftTime(boolean visible, long timeInSeconds) { }

                @Override
                public void onReachAASTimeout() {
                    BaseAuthHandler.this.onFailed("");
                }

                @Override
                public void onGuestBindSuccess(User user) { }

                @Override
                public void onRealNameVerified() { }
            };
        }
    }

    /**
     * Reports any failure to the sign-pay callback as onFinish(2); the result string is dropped.
     */
    class SignPayHandler extends BaseAuthHandler {
        public SignPayChannelCallback callback;

        public SignPayHandler(SignPayChannelCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailed(String result) {
            if (callback != null) {
                callback.onFinish(2);
            }
        }
    }

    /**
     * Unlike the other handlers this one does not extend BaseAuthHandler, so the flow talks to the
     * caller's own AuthenticationCallback directly.
     */
    class AuthenticationHandler implements AuthCallbackHandler {

        public AuthenticationCallback callback;

        public AuthenticationHandler(AuthenticationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailed(String result) {
            // A failure reported outside the callback's own events reaches the caller as a dialog
            // finish.
            if (callback != null) {
                callback.onDialogFinish();
            }
        }

        @Override
        public boolean isBlocking() {
            return true;
        }

        @Override
        public AuthenticationCallback getCallback() {
            // Returns the stored callback itself, which is null if the handler was built with
            // null.
            return callback;
        }
    }

    class RealnameAgeHandler extends BaseAuthHandler {
        public RealnameDetectAgeCallback callback;

        public RealnameAgeHandler(RealnameDetectAgeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailed(String result) {
            if (callback != null) {
                // The failure text becomes the error message; when the failure comes through the
                // base adapter it is the empty string.
                callback.onError(AgeResult.RESULT_NETWORK_ERROR, result);
            }
        }
    }

    class QrCodeScanHandler extends BaseAuthHandler {
        public QrCodeScannerCallback callback;

        public QrCodeScanHandler(QrCodeScannerCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailed (String result) {
            if (callback != null) {
                // Failure is reported as finish code 999; the result string is dropped.
                callback.onFinish(999);
            }
        }
    }

    class UserTicketHandler extends BaseAuthHandler {
        public UserTicketCallback callback;

        public UserTicketHandler(UserTicketCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailed (String result) {
            if (callback != null) {
                // Failure becomes error code 2 with the fixed text "NETWORK_ERROR", whatever the
                // incoming result string is.
                callback.onFailure(2, "NETWORK_ERROR");
            }
        }
    }

    class SetRealnameHandler extends BaseAuthHandler {
        public SetRealnameCallback callback;
        public SetRealnameHandler(SetRealnameCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailed (String result) {
            if (callback != null) {
                // Same shape as the QR-code handler: finish code 999, result string dropped.
                callback.onFinish(999);
            }
        }
    }

    class PaymentHandler extends BaseAuthHandler {
        public PaymentCallback callback;

        public PaymentHandler(PaymentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailed(String result) {
            if (callback != null) {
                // A failed authentication reaches the payment caller as code 4 with a user-cancel
                // result.
                callback.onFinish(4, PaymentResult.USER_CANCEL);
            }
        }
    }

    /**
     * Keeps the mobile number and account it was created with, so that a failure can still hand
     * back a user.
     */
    class MobileBindHandler extends BaseAuthHandler {
        public MobileBindCallback callback;
        public String mobile;
        public Account userInfo;

        public MobileBindHandler(String mobile, Account userInfo, MobileBindCallback callback) {
            this.mobile = mobile;
            this.userInfo = userInfo;
            this.callback = callback;
        }

        @Override
        public void onFailed(String result) {
            if (callback != null) {
                // Failure is not signalled as an error: the callback receives a User built from
                // the mobile and account as they were when the handler was constructed.
                callback.onFinish(new User(mobile, userInfo));
            }
        }
    }

    class ExitHandler extends BaseAuthHandler {
        public ExitCallback callback;

        public ExitHandler(ExitCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailed (String result) {
            if (callback != null) {
                callback.onExit();
            }
        }
    }

    /**
     * The only non-blocking handler; login success and guest bind report success, and every ending
     * without a user but the real-name verification reports a login failure.
     */
    class BackgroundAuthHandler implements AuthCallbackHandler {

        /**
         * May be null; every forwarding path below checks it first.
         */
        public BackgroundAuthenticationCallback callback;

        public BackgroundAuthHandler(BackgroundAuthenticationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailed(String result) {
            if (callback != null) {
                // Direct failures keep their result text, while the adapter's failures below pass
                // an empty string.
                callback.onLoginFail(result);
            }
        }

        @Override
        public boolean isBlocking() {
            return false;
        }

        @Override
        public AuthenticationCallback getCallback() {
            // Unlike the base adapter, this one passes login and guest-bind successes to
            // onLoginSuccess with the same user object.
            return new AuthenticationCallback() {
                @Override
                public void onDialogFinish() {
                    if (callback != null) {
                        callback.onLoginFail("");
                    }

                }

                @Override
                public void onCheckResult(boolean pass, boolean passive) {

                }

                @Override
                public void onLoginSuccess(User user) {
                    if (callback != null) {
                        callback.onLoginSuccess(user);
                    }
                }

                @Override
                public void onLogout(String text, boolean enableCancel) {
                    if (callback != null) {
                        callback.onLoginFail("");
                    }
                }

                @Override
                public void onAASLeftTime(boolean visible, long timeInSeconds) {

                }

                @Override
                public void onReachAASTimeout() {
                    if (callback != null) {
                        callback.onLoginFail("");
                    }
                }

                @Override
                public void onGuestBindSuccess(User user) {
                    if (callback != null) {
                        callback.onLoginSuccess(user);
                    }
                }

                @Override
                public void onRealNameVerified() {
                    // A real-name verification follows a login already reported; it is no failure.
                }
            };
        }
    }
}
