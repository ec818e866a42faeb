package com.netease.mpay.server.response;

/** A native epay payment from the wallet's quick pay (its bank cards and balance). */
public class QuickPayResponse extends AccountInfoResponse {
}
