/*
 * Takes seName, seType, errorCode and errorDesc, all as strings, in that order.
 */
package com.netease.nepaggregate.sdk.open;

/**
 * Receives the failure of a device pay (Android Pay) information query.
 */
public interface QuerySEPayInfoCallback {

    void onError(String seName, String seType, String errorCode, String errorDesc);

}
