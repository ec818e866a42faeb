/*
 * Holds the raw scan and pay state codes from a QR payment status reply and maps them to a
 * QrPayStatus.
 */
package com.netease.mpay.server.response;

public class QrStatusResponse extends BaseResponse2 {

    public int scanState;
    public int payState;

    public enum QrPayStatus {
        /**未扫码*/
        NOT_SCANNED,
        /**已扫码，支付中*/
        SCANNED_AND_PAYING,
        /**支付成功*/
        PAY_SUCCESS,
        /**支付失败*/
        PAY_FAILURE,
        /**二维码过期*/
        QR_CODE_EXPIRED,
    }

    /**
     * Pay state is checked first: 4 means success, 6 or 7 means failure; otherwise scan state 1 or
     * 2 means paying, and any other value means not scanned.
     */
    public QrPayStatus getPayStatus() {
        if (4 == payState) {
            return QrPayStatus.PAY_SUCCESS;
        } else if (6 == payState || 7 == payState) {
            return QrPayStatus.PAY_FAILURE;
        }

        if (1 == scanState || 2 == scanState) {
            return QrPayStatus.SCANNED_AND_PAYING;
        }

        return QrPayStatus.NOT_SCANNED;
    }

}
