/*
 * Base for a signed-in user's request on an order. KeyIndexer.join builds the path from the device
 * and order ids, ending in /payments. All four ids are kept as fields for a subclass to put into
 * its params.
 */
package com.netease.mpay.server.request;

import common.util.text.path.KeyIndexer;

/**
 * A request on an order made by a signed-in user: the order sits in the path, the user's id and
 * token are kept for the subclass's params.
 */
public abstract class AuthenticatedRequest extends BaseRequest {
    public String deviceId;
    public String userId;
    public String token;
    public String orderId;

    public AuthenticatedRequest(String deviceId, String userId, String token, String orderId) {
        super(0, KeyIndexer.join("/devices/", deviceId, "/orders/", orderId, "/payments"));
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.orderId = orderId;
    }
}
