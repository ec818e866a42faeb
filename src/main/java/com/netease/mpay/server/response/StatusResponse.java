/*
 * Wraps one integer status code, stored as given by the constructor.
 */
package com.netease.mpay.server.response;

public class StatusResponse extends BaseResponse2 {
    public int code;

    public StatusResponse(int status) {
        code = status;
    }

}
