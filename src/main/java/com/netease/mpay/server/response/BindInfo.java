package com.netease.mpay.server.response;

/**
 * The account a login response offers to bind, as a name and a value.
 */
public class BindInfo {
    public String name;
    public String value;
}
