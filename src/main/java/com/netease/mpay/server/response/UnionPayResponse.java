package com.netease.mpay.server.response;

/** A native epay payment through UnionPay. */
public class UnionPayResponse extends AccountInfoResponse {
}
