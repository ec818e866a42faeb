package com.netease.mpay.server.response;

/** The account's security state: whether it has a password set. */
public class RecordUploadResponse extends BaseResponse2 {
    public boolean passwordSet;

    public boolean isPasswordSet() {
        return passwordSet;
    }
}
