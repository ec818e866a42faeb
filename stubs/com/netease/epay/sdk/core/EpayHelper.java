package com.netease.epay.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.epay.sdk.base.event.EpayEvent;

/**
 * Stand-in for the maker's epay wallet SDK (bank card and quick pay; not in the tree, not served):
 * it keeps the user, platform and session it is given, and no wallet is reached, so no payment is
 * made: pay and fakeUnionPay answer on the main thread with a failed event of their business type
 * (1 quick pay, 802 UnionPay).
 */
public class EpayHelper {
    private static UserCredentials user;
    private static String platformId;
    private static String platformTime;
    private static String platformSign;
    private static String sessionId;
    private static String sessionTime;

    private final EpayCallBack callBack;

    public EpayHelper(EpayCallBack callBack) {
        this.callBack = callBack;
    }

    public static void initUser(UserCredentials credentials) {
        user = credentials;
    }

    public static void initPlatform(String id, String time, String sign) {
        platformId = id;
        platformTime = time;
        platformSign = sign;
    }

    public static void initSession(String id, String time) {
        sessionId = id;
        sessionTime = time;
    }

    public void pay(Context context, String orderId) {
        fail(1);
    }

    public void fakeUnionPay(Context context, String orderId) {
        fail(802);
    }

    private void fail(final int biztype) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.result(new EpayEvent(biztype, false));
            }
        });
    }
}
