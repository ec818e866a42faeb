package com.netease.mpay.codescanner;

/**
 * What a game lets the code scanner do, kept in ApiManager.qrScannerOptions while the scanner
 * screen runs (QrCodeScannerIntent.extCallback). The scanner's members come with its screens.
 */
public class QrScannerOptions {
}
