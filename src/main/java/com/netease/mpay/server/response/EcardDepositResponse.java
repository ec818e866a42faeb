/*
 * Plain public fields with no constructor; until they are set, success is false and balance is 0.
 */
package com.netease.mpay.server.response;

/** The outcome of depositing an e-card: whether it was taken, the balance after it and its transaction. */
public class EcardDepositResponse extends BaseResponse2 {
    public boolean success;
    public int balance;
    public String transactionId;
}
