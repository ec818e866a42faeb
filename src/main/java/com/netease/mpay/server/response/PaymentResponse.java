/*
 * Plain public fields with no checks; AccountInfoResponse extends this class, and its isValid
 * reads sessionId from here.
 */
package com.netease.mpay.server.response;

/**
 * What the epay wallet needs to run a payment of an order: the wallet account and its login, the
 * platform's signed id and the session the server opened for it.
 */
public class PaymentResponse extends BaseResponse2 {
    public String orderId;
    public String accountId;
    public String token;
    public String loginKey;
    public String platformId;
    public long platformTime;
    public String platformSign;
    public String sessionId;
    public long sessionTime;
}
