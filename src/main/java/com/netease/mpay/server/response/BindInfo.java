/*
 * A plain holder of four public string fields. Nothing here sets or checks them, so any of them
 * may be null.
 */
package com.netease.mpay.server.response;

/**
 * The account a login response offers to bind, as a name and a value.
 */
public class BindInfo {
    public String name;
    public String value;
    /** The server's text asking the user to confirm the real name already verified on a mobile. */
    public String message;
    /** The mobile number that real name was verified on. */
    public String mobile;
}
