/*
 * Keeps the map that was passed in by reference, so later changes to that map show through here.
 */
package com.netease.mpay.server.response;

import java.util.Map;

/** The role the server keeps for the account after an upload (or the one kept on the device). */
public class RoleUploadResponse extends BaseResponse2 {
    public Map<String, String> roleInfo;

    public RoleUploadResponse(Map<String, String> roleInfo) {
        this.roleInfo = roleInfo;
    }
}
