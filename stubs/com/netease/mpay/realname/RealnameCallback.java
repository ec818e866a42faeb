package com.netease.mpay.realname;

/**
 * Stand-in for the real-name verification SDK's callback (not in the tree): the SDK answers an
 * age check or an identity verification through it.
 */
public interface RealnameCallback {
    void onAgeApiFinish(AgeResult result);

    void onVerifyApiFinish(VerifyResult result);
}
