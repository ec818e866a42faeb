/*
 * One-method callback told once a QR code scan ends, with its result code.
 */
package com.netease.mpay;

/**
 * Hears the end of a QR code scan, with its result code (999: failed).
 */
public interface QrCodeScannerCallback {
    void onFinish(int code);
}
