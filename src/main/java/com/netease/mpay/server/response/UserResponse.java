/*
 * One public int, 0 until set.
 */
package com.netease.mpay.server.response;

/** A device user's refreshed info: the version of the info the server holds. */
public class UserResponse extends BaseResponse2 {
    public int infoVersion;
}
