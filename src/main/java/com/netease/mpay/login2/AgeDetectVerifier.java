/*
 * Runs age detection for real-name verification through the realname API held by ApiManager. It
 * reports the outcome to a RealnameDetectAgeCallback as either an info result or an integer error
 * code. detectAge2 passes the ID number to the API, and the listener maps each AgeResult code to
 * one of the codes 2 to 6. It uses 3 for a missing API, a null result or any unmatched code. A
 * verify result from that listener is reported as 4, and onVerifyFailed gives 1 for logout errors
 * and 4 otherwise.
 */
package com.netease.mpay.login2;

import com.netease.mpay.ApiManager;
import com.netease.mpay.RealnameDetectAgeCallback;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.realname.AgeResult;
import com.netease.mpay.realname.RealnameCallback;
import com.netease.mpay.realname.VerifyResult;

public class AgeDetectVerifier extends RealnameVerifier2 {

    /**
     * May be null. Every reporting path checks it first, so with a null callback the outcome is
     * simply dropped.
     */
    public RealnameDetectAgeCallback callback;

    public AgeDetectVerifier(String name, String idNumber, Integer ageType, RealnameDetectAgeCallback callback) {
        super(name, idNumber, ageType);
        this.callback = callback;
    }

    @Override
    public int getVerifyType() {
        return 2;
    }

    @Override
    public void detectAge2(String idNumber) {
        // With no realname API registered, the else branch reports code 3 with an empty message
        // and makes no call.
        if (ApiManager.getInstance().getRealnameApi() != null) {
            ApiManager.getInstance().getRealnameApi().detectAge(
                    activity,
                    idNumber,
                    new RealnameCallback() {
                        public void onAgeApiFinish(AgeResult result) {
                            if (AgeDetectVerifier.this.callback == null) return;
                            // A null result is reported like an unknown failure: code 3 with an
                            // empty message.
                            if (result == null) {
                                AgeDetectVerifier.this.callback.onError(3, "");
                                return;
                            }
                            // Example: RESULT_CANCEL gives 4, RESULT_NETWORK_ERROR gives 2,
                            // RESULT_SERVER_ERROR gives 5 and RESULT_DEVICE_NOT_SUPPORT gives 6.
                            // Any other failing code gives 3 and passes the result's errorMsg.
                            if (AgeResult.RESULT_SUCCESS == result.code) {
                                AgeDetectVerifier.this.callback.onResult(result.info);
                            } else {
                                if (AgeResult.RESULT_CANCEL == result.code) {
                                    AgeDetectVerifier.this.callback.onError(4, result.errorMsg);
                                } else if (AgeResult.RESULT_NETWORK_ERROR == result.code) {
                                    AgeDetectVerifier.this.callback.onError(2, result.errorMsg);
                                } else if (AgeResult.RESULT_SERVER_ERROR == result.code) {
                                    AgeDetectVerifier.this.callback.onError(5, result.errorMsg);
                                } else if (AgeResult.RESULT_DEVICE_NOT_SUPPORT == result.code) {
                                    AgeDetectVerifier.this.callback.onError(6, result.errorMsg);
                                } else {
                                    AgeDetectVerifier.this.callback.onError(3, result.errorMsg);
                                }
                            }
                        }

                        // detectAge2 only asks for age, so a verify result is never expected here
                        // and is reported as error 4 with an empty message.
                        public void onVerifyApiFinish(VerifyResult result) {

                            if (AgeDetectVerifier.this.callback != null) {
                                AgeDetectVerifier.this.callback.onError(4, "");
                            }
                        }
                    }
            );
        } else {
            if (AgeDetectVerifier.this.callback == null) return;
            AgeDetectVerifier.this.callback.onError(3, "");
        }
    }

    @Override
    public boolean shouldRetry(TaskCallback.ErrorCode err, String msg) {
        // Always false: this verifier never asks for a retry.
        return false;
    }

    @Override
    public void onVerifyFailed(TaskCallback.ErrorCode err, String msg) {
        if (AgeDetectVerifier.this.callback != null) {
            // Example: a non-null error whose isLogout() is true gives 1. A null error or any
            // other error gives 4, passing msg unchanged.
            AgeDetectVerifier.this.callback.onError((err != null && err.isLogout()) ? 1 : 4, msg);
        }
    }
}
