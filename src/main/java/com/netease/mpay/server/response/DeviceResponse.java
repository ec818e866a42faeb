/*
 * The constructor stores the three values as given. The key array keeps the same reference that
 * was passed in, not a copy.
 */
package com.netease.mpay.server.response;

/** A device moved to a URS device: its id, the URS device's id and the key its requests use. */
public class DeviceResponse extends BaseResponse2 {
    public String deviceId;
    public String ursDeviceId;
    public byte[] ursDeviceKey;

    public DeviceResponse(String deviceId, String ursDeviceId, byte[] ursDeviceKey) {
        this.deviceId = deviceId;
        this.ursDeviceId = ursDeviceId;
        this.ursDeviceKey = ursDeviceKey;
    }
}
