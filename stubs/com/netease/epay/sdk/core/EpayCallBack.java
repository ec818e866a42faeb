package com.netease.epay.sdk.core;

import com.netease.epay.sdk.base.event.EpayEvent;

/** Stand-in for the epay SDK's result callback (see EpayHelper). */
public interface EpayCallBack {
    void result(EpayEvent event);
}
