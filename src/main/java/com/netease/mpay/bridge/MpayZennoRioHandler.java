package com.netease.mpay.bridge;

/**
 * What the hosting cloud-game app registers with the bridge: the values (client ip, cid, source,
 * uid, device id, extra data as JSON text) sent along with login and pay calls, by name.
 */
public interface MpayZennoRioHandler {
    /** The value under the name; null when the host has none. */
    String getValue(String name);
}
