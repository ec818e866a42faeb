/*
 * Holds one key and value pair exactly as passed to the constructor.
 */
package com.netease.mpay.server.response;

/**
 * 键值对响应
 */
public class KeyValueResponse extends BaseResponse2 {

    public String key;
    public String value;

    public KeyValueResponse(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
