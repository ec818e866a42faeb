package com.netease.epay.sdk.base.event;

/**
 * Stand-in for the epay SDK's result event (the maker's epay wallet SDK is not in the tree): the
 * business type the result belongs to and whether it succeeded.
 */
public class EpayEvent {
    public final int biztype;
    public final boolean isSucc;

    public EpayEvent(int biztype, boolean isSucc) {
        this.biztype = biztype;
        this.isSucc = isSucc;
    }
}
