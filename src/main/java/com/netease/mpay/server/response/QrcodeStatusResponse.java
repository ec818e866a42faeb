/*
 * The constructor stores both status codes as given; a code outside the listed meanings is kept
 * unchanged.
 */
package com.netease.mpay.server.response;

/**
 * State of a contract-sign QR code: qrcodeStatus (1 scanned, 2 expired, otherwise not yet
 * scanned) and signStatus (1 signed).
 */
public class QrcodeStatusResponse extends BaseResponse2 {
    public int qrcodeStatus;
    public int signStatus;

    public QrcodeStatusResponse(int qrcodeStatus, int signStatus) {
        this.qrcodeStatus = qrcodeStatus;
        this.signStatus = signStatus;
    }
}
