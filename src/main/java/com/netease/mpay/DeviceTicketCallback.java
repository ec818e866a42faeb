/*
 * Callback with a ticket on success, or a code and tip on failure.
 */
package com.netease.mpay;

/**
 * Hears the result of a device-ticket request.
 */
public interface DeviceTicketCallback {
    void onSuccess(String deviceTicket);

    void onFailure(int code, String tip);
}
