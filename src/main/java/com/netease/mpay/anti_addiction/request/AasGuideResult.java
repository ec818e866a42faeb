/*
 * Data holder whose helpers read fields directly. The guidance tests compare aasGuide with 0, 1
 * and 2, so any other value makes all three false.
 */
package com.netease.mpay.anti_addiction.request;

/**
 * Answer of the anti-addiction status query (AasQueryRequest.parseResult): the real-name
 * guidance and the player's age range, with the action the game is to take (one of
 * AntiAddiction's AAS_* codes) and the account status (4: play must stop).
 */
public class AasGuideResult extends AasResponse {
    public int aasGuide;
    public int ageRange;
    public int exceptionCode;
    public int status;

    /** Guidance 0: the real-name check passed and no guidance is needed. */
    public boolean isAuthSuccess() {
        return aasGuide == 0;
    }

    /** Guidance 1: real-name verification is required before play goes on. */
    public boolean isForceRealname() {
        return aasGuide == 1;
    }

    /** Guidance 2: real-name verification is offered; play may go on. */
    public boolean isGuideRealname() {
        return aasGuide == 2;
    }

    /**
     * The action is exceptionCode as received, with no mapping applied.
     */
    public int getAction() {
        return exceptionCode;
    }
}
