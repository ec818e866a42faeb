/*
 * A one-flag answer whose value is passed to the constructor.
 */
package com.netease.mpay.server.response;

/**
 * Whether the user has signed the pay contract (agreement pay).
 */
public class ContractStatusResponse extends BaseResponse2 {
    public boolean signed;

    public ContractStatusResponse(boolean signed) {
        this.signed = signed;
    }
}
