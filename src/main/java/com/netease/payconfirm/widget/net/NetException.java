/*
 * code is fixed at construction beside the message, which getMessage returns as usual.
 */
package com.netease.payconfirm.widget.net;

/**
 * A request that could not be sent or answered; code tells the local cause (e.g. 4 no host,
 * 5 unknown method).
 */
public class NetException extends Exception {
    public final int code;

    public NetException(int code, String message) {
        super(message);
        this.code = code;
    }
}
